/*
 * Exercises ShareUtil's sharing and magazine helpers against the test server, using
 * SocialActionTest's static helpers to open activities, build sections and items, press dialog
 * buttons and check the recorded calls. Each test makes the magazines it needs, either on the
 * server by composing a post into them or only in the user's list. It then checks what is sent,
 * what is shown, and what remains in the user's magazines. Requests run asynchronously, so every
 * step waits on its listener or on the recorded calls before asserting.
 */
package flipboard.util;

import static flipboard.util.SocialActionTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.*;

import com.google.gson.Gson;

import flipboard.AppTest;
import flipboard.activities.*;
import flipboard.model.*;
import flipboard.service.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class ShareMagazineTest extends AppTest {
  final User user = FlipboardManager.instance.getUser();

  /**
   * Each file gets its own temp folder, so a name can be reused; the file holds size zero bytes.
   */
  static String file(String name, int size) throws IOException {
    File file = new File(Files.createTempDirectory("share").toFile(), name);
    Files.write(file.toPath(), new byte[size]);
    return file.getPath();
  }

  // A new magazine of the user's, made by composing a post into it.
  void magazine(String id) {
    Reply made = new Reply();
    ShareUtil.addToMagazine("post", "hello", null, List.of(id), null, null, made);
    await(made::done);
    // Refreshes the user's magazines from the server, then polls until the new one appears.
    user.refreshMagazines();
    await(() -> user.getMagazine(id) != null);
  }

  Magazine local(String id, String owner) {
    Magazine magazine = new Magazine();
    // The magazine exists only in the user's list, never on the server.
    magazine.remoteId = magazine.title = id;
    magazine.ownerid = owner;
    user.magazines.add(magazine);
    return magazine;
  }

  @Test
  public void shareItemUploadsTheFirstImageWithItsUrlsOrComposes() throws IOException {
    FeedActivity activity = open(null);
    Reply uploaded = new Reply();
    Reply composed = new Reply();
    List<String> targets = List.of("mag-post");
    // With files given, shareItem uploads the first one and reports to uploaded, while composed
    // stays untouched.
    ShareUtil.shareItem(uploaded, composed, Map.of("img", file("a.png", 9)), targets, "look", "post", null, null, null,
        activity);
    await(uploaded::done);
    assertEquals(9, server.uploads.get("img").length);
    assertFalse(composed.done());
    // its image URLs, gathered into one map
    Reply images = new Reply();
    // Keys the server does not know are left out, so the map holds only "img".
    ShareHelper.fetchImageUrls(List.of("img", "no-such-key"), images);
    await(() -> images.urls != null);
    ImageUrls urls = images.urls.get("img");
    assertEquals(1, images.urls.size());
    assertEquals(server.baseUrl() + "/v1/content/image/img", urls.large);
    assertEquals(urls.large + urls.large, urls.medium + urls.small);
    // Without files, shareItem composes directly and the message comes back in the created item.
    ShareUtil.shareItem(uploaded, composed, null, targets, "look", "post", null, null, null, activity);
    await(composed::done);
    assertEquals("look", composed.result.getString("item.message"));
    ShareUtil.sendShareRequest("https://news.example/s", "see this");
    await(() -> called("/v1/social/share", "comment", "see this") && idle());

    // With no active network, shareItem only shows a toast.
    shadowOf(network()).setActiveNetworkInfo(null);
    ShareUtil.shareItem(uploaded, composed, Map.of("img-off", file("b.png", 9)), targets, null, null, null, null, null,
        activity);
    assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    assertTrue("nothing sent", idle());
  }

  @Test
  public void shareTargetsComeFromTheServerUnlessTheServiceHasNone() {
    user.uid = 6061;
    magazine("mag-target");
    ConfigService config = new ConfigService();
    config.id = "flipboard";
    Reply got = new Reply();
    // If the service does not support share targets, the answer is the service mapped to
    // "default", reported right away without a request.
    ShareUtil.fetchShareTargets(config, got);
    assertEquals(Map.of("flipboard", "default"), got.result);
    config.supportsShareTargets = true;
    Reply fetched = new Reply();
    // With support, the targets are fetched from the server; the user's new magazine is the only
    // one.
    ShareUtil.fetchShareTargets(config, fetched);
    await(fetched::done);
    assertEquals(Map.of("flipboard", "mag-target"), fetched.result);
    Intent intent = new Intent();
    // putShareTargets and getShareTargets give back the same map through an intent.
    ShareUtil.putShareTargets(intent, fetched.result);
    assertEquals(fetched.result, ShareUtil.getShareTargets(intent));

    // several only as the service allows; none enabled gives the first
    ResultsPage page = new Gson().fromJson("{items: [{service: a, id: a}, {service: b, id: b, enabled: true},"
        + " {service: c, id: c, enabled: true}]}", ResultsPage.class);
    // The lenient Gson parse accepts unquoted keys and values. Only the first enabled target is
    // kept unless the config allows several; if none is enabled, the first item is used.
    new ShareTargetsCallback(config, got).onSuccess(page);
    assertEquals(Map.of("b", "b"), got.result);
    config.allowsMultipleShareTargets = true;
    new ShareTargetsCallback(config, got).onSuccess(page);
    assertEquals(Map.of("b", "b", "c", "c"), got.result);
    page.items.forEach(s -> s.enabled = false);
    new ShareTargetsCallback(config, got).onSuccess(page);
    assertEquals(Map.of("a", "a"), got.result);
  }

  @Test
  public void readFileContentLimitDependsOnRestrictedModeAndWifi() throws IOException {
    // By default 300 KB is read and 600 KB refused. Restricted mode refuses even 300 KB, and on
    // wifi 600 KB is read.
    String small = file("s", 300 * 1024);
    String large = file("l", 600 * 1024);
    assertNotNull(ShareUtil.readFileContent(null, small));
    assertNull(ShareUtil.readFileContent(null, large));
    FlipboardManager.restrictedMode = true;
    String restricted = ShareUtil.readFileContent(null, small);
    // Resets the flag before asserting, so a failing assert cannot leave restricted mode on for
    // later tests.
    FlipboardManager.restrictedMode = false;
    assertNull(restricted);
    shadowOf(network()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    assertNotNull(ShareUtil.readFileContent(null, large));
  }

  @Test
  public void magazineItemsAndTheMagazineAreRemovedOnlyAsOwnerOnceTheServerAgrees() {
    magazine("mag-items");
    FeedItem item = item("story-m", "a", "flipboard");
    Reply added = new Reply();
    ShareUtil.addItemToMagazine(section("mag-items"), item, added);
    await(added::done);
    // The magazine already holds the composed post, so adding the item gives two.
    assertEquals(2, added.result.getInt("numberOfItems"));
    Reply removed = new Reply();
    ShareUtil.removeItemFromMagazine(section("mag-items"), item, removed);
    await(removed::done);
    assertNotNull(removed.result);
    // A magazine owned by someone else cannot have items removed; the wait lets earlier requests
    // finish, so idle below reflects only this call.
    local("mag-theirs", "someone");
    await(SocialActionTest::idle);
    ShareUtil.removeItemFromMagazine(section("mag-theirs"), item, removed);
    assertTrue("nothing sent", idle());

    FeedActivity activity = open(null);
    // the server has no such magazine and refuses: it stays
    Magazine gone = local("mag-gone", "0");
    ShareUtil.confirmDeleteMagazine(activity, section("mag-gone"));
    press(dialog(activity, "delete_magzine_dialog"), AlertDialog.BUTTON_POSITIVE);
    await(() -> called("/v1/curator/delete", "magazine", "mag-gone") && idle());
    // The refused delete leaves the very same magazine object in the user's list.
    assertSame(gone, user.getMagazine("mag-gone"));
    user.magazines.clear();
    // unknown here: the magazines are refreshed instead of asking
    ShareUtil.confirmDeleteMagazine(activity, section("mag-items"));
    await(() -> user.getMagazine("mag-items") != null);
    ShareUtil.confirmDeleteMagazine(activity, section("mag-items"));
    AlertDialog confirm = dialog(activity, "delete_magzine_dialog");
    assertEquals("Delete the magazine “mag-items”?", shadowOf(confirm).getMessage());
    press(confirm, AlertDialog.BUTTON_POSITIVE);
    // Confirming finishes the activity at once; the magazine leaves the list only after the server
    // has deleted it.
    assertTrue(activity.isFinishing());
    await(() -> user.getMagazine("mag-items") == null);
  }

  @Test
  public void sharedMagazineOffersThePromotionWithItsLink() {
    magazine("mag-share");
    FeedActivity activity = open(null);
    ShareUtil.shareMagazine(section("mag-share"), activity);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    // Sending the share gets an answer that allows promotion, so SharePromoteActivity opens with
    // the magazine's promote link and its item count of 1.
    clickButton(share);
    await(() -> shadowOf(share).peekNextStartedActivity() != null);
    Intent promote = shadowOf(share).getNextStartedActivity();
    assertTrue(promote.getComponent().getClassName().endsWith("SharePromoteActivity"));
    assertEquals("https://promote.example/mag-share", promote.getStringExtra("flipboard.extra.reference.link"));
    assertEquals(1, promote.getIntExtra("flipboard.extra.magazine.num.items", 0));
  }
}
