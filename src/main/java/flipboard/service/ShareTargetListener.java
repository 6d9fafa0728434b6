/*
 * Adds cancel() to the success and failure calls of ResponseCallback.
 */
package flipboard.service;

/**
 * Result of a share; cancel() is told when the share is dropped.
 */
public interface ShareTargetListener extends ResponseCallback {
  void cancel();
}
