/*
 * An ad image whose click() hands its click URL to the manager for reporting.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;

// An ad image; click() reports the click to the server.
public class AdImage {
  public String clickUrl;

  public void click() {
    FlipboardManager.instance.reportAdClick(clickUrl, new ClickCallback(this));
  }
}
