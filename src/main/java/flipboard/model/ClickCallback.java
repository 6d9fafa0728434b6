package flipboard.model;

import flipboard.json.ShareParams;
import flipboard.service.ResponseCallback;
import flipboard.service.ServiceLog;

/**
 * Success is ignored; only a failure is logged, with its error text.
 */
final class ClickCallback implements ResponseCallback {
  final AdImage owner;

  ClickCallback(AdImage owner) {
    this.owner = owner;
  }

  @Override
  public final void onResponse(ShareParams fields) {
  }

  @Override
  public final void onFailure(String error) {
    ServiceLog.main.warn("CLICK FAIL %s", error);
  }
}
