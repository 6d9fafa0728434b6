/*
 * Sends one ad click to a path the stub server records, and checks that the call arrived with its
 * ad parameter. It then clicks a URL the server has no reply for, and waits for a "CLICK FAIL" log
 * line under the "main" tag.
 */
package flipboard.model;

import static org.junit.Assert.assertEquals;

import flipboard.AppTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdClickTest extends AppTest {
  @Test
  public void clickIsSentAndAFailureLogged() {
    AdImage ad = new AdImage();
    ad.clickUrl = server.baseUrl() + "/v1/ad/click?ad=a7";
    ad.click();
    await(() -> server.calls.contains(Map.of("path", "/v1/ad/click", "ad", "a7")));

    ad.clickUrl = server.baseUrl() + "/v1/ad/none";
    ad.click();
    await(() -> ShadowLog.getLogsForTag("main").stream().anyMatch(l -> l.msg.startsWith("CLICK FAIL")));
  }
}
