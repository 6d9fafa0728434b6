/*
 * Callback that most requests here report to, through either success or failure.
 */
package flipboard.service;

import flipboard.json.ShareParams;

/**
 * Result of an API call: the parsed body on success, else the error text.
 */
public interface ResponseCallback {
  void onSuccess(ShareParams result);

  void onFailure(String error);
}
