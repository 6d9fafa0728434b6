/*
 * Does not extend ResponseCallback: success hands over an untyped Object.
 */
package flipboard.service;

/**
 * Result of a share-targets fetch: a flipboard.model.ResultsPage on success.
 */
public interface ShareTargetsListener {
  void onSuccess(Object result);

  void onFailure(String error);
}
