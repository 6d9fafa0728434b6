/*
 * Response callback tied to an ad image; success is ignored, and failure only logs a warning with
 * the error text.
 */
package flipboard.model;

import flipboard.json.ShareParams;
import flipboard.service.ResponseCallback;
import flipboard.util.Logger;

final class ClickCallback implements ResponseCallback {
  final AdImage owner;

  ClickCallback(AdImage owner) {
    this.owner = owner;
  }

  @Override
  public final void onSuccess(ShareParams fields) {
  }

  @Override
  public final void onFailure(String error) {
    Logger.main.warning("CLICK FAIL %s", error);
  }
}
