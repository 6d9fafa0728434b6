/*
 * Client, device and session details captured when built from the manager; the no-argument
 * constructor leaves every field at its default.
 */
package flipboard.model;

import android.os.Build;

import flipboard.app.FlipboardApplication;
import flipboard.service.FlipboardManager;
import flipboard.usage.UsageManager;
import flipboard.util.Logger;

import java.util.Locale;

public final class ClientInfo {
  public String language;
  public String edition;
  public String locale;
  public int sessionStart;
  public long timestamp;
  public int sessionCount;
  public String deviceId;
  public String appVersion;
  public String appId;
  public String osVersion;
  public String osName;
  public String manufacturer;
  public String model;
  public String sourceUrl;

  public ClientInfo() {
  }

  public ClientInfo(FlipboardManager flipboardManager) {
    this.appVersion = flipboardManager.getAppVersion();
    this.deviceId = UsageManager.instance.getDeviceId();
    // A null or non-numeric session count makes parseInt throw NumberFormatException, which is
    // logged and leaves count at 0; the finally block stores whatever count holds.
    int count = 0;
    try {
      count = Integer.parseInt(flipboardManager.getSessionInfo().count);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      Logger.main.logException(e);
    } finally {
      this.sessionCount = count;
    }
    // Milliseconds since the epoch, unlike the seconds kept in Action.timestamp.
    this.timestamp = System.currentTimeMillis();
    this.sessionStart = UsageManager.instance.sessionStart;
    this.appId = FlipboardApplication.instance.getAppId();
    this.osName = "android";
    // Joins the release name and SDK string with a slash, so release 10 on SDK 29 gives 10/29.
    this.osVersion = Build.VERSION.RELEASE + "/" + Build.VERSION.SDK;
    this.manufacturer = Build.MANUFACTURER;
    this.model = Build.MODEL;
    this.sourceUrl = flipboardManager.sourceUrl;
    // The default locale gives both fields: for English in the United States, locale is en_US and
    // language is en.
    Locale locale = Locale.getDefault();
    this.locale = locale.toString();
    this.language = locale.getLanguage();
    this.edition = flipboardManager.getEdition();
  }
}
