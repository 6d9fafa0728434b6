/*
 * Callback pair for requests whose answer is converted to T.
 */
package flipboard.service;

/**
 * Result of an API call, converted to T.
 */
public interface ImageUrlsListener<T> {
  void onImageUrls(T result);

  void onFailure(String error);
}
