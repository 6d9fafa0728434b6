/*
 * Exercises ShareHelper's social actions: follow, like, subscribe, item options with report, and
 * section links. Each case runs inside a real FeedActivity and checks the visible result (dialog
 * titles and messages, toasts, started intents) along with the requests the test server records in
 * server.calls. The helpers find dialog fragments by tag, press their buttons and idle the main
 * looper so click handlers run, while await polls for work done off the main thread. Failures are
 * forced by removing the active network through the ConnectivityManager shadow or by pointing the
 * base URL at a port where the request fails.
 */
package flipboard.util;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.*;

import flipboard.AppTest;
import flipboard.activities.*;
import flipboard.json.ShareParams;
import flipboard.model.*;
import flipboard.service.*;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class SocialActionTest extends AppTest {
  // Records an answer, share targets or image URLs.
  static class Reply implements ResponseCallback, ShareTargetsReceiver, ImageUrlsListener<Map<String, ImageUrls>> {
    volatile ShareParams result;
    volatile Map<String, ImageUrls> urls;
    volatile String error;
    public void onSuccess(ShareParams r) { result = r; }
    public void onShareTargets(ShareParams r) { result = r; }
    public Object getDefaultShareTarget() { return "default"; }
    public void onImageUrls(Map<String, ImageUrls> r) { urls = r; }
    public void onFailure(String e) { error = e; }
    boolean done() { return result != null || error != null; }
  }

  /**
   * A null sectionId opens the feed without a section.
   */
  static FeedActivity open(String sectionId) {
    return Robolectric.buildActivity(FeedActivity.class, new Intent().putExtra("section_id", sectionId)).setup().get();
  }

  static AlertDialog dialog(Activity activity, String tag) {
    FragmentManager fm = activity.getFragmentManager();
    // The non-short-circuit | makes every poll flush pending fragment transactions before it looks
    // up the tag.
    await(() -> fm.executePendingTransactions() | fm.findFragmentByTag(tag) != null);
    return (AlertDialog) ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
  }

  static void press(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    // Idling the main looper runs the click handler and anything it posts before the test
    // continues.
    shadowOf(Looper.getMainLooper()).idle();
  }

  // The button under FlipboardActivity.showLines's line.
  static void clickButton(Activity activity) {
    ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
  }

  static boolean called(String path, String key, String value) {
    synchronized (server.calls) {
      // Matches a recorded call whose path equals path and whose key field equals value, reading
      // the list under its own lock.
      return server.calls.stream().anyMatch(c -> path.equals(c.get("path")) && value.equals(c.get(key)));
    }
  }

  static boolean idle() {
    return !FlipboardManager.instance.isBusy();
  }

  static ConnectivityManager network() {
    return RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
  }

  static FeedItem item(String id, String author, String service) {
    FeedItem item = new FeedItem();
    item.id = id;
    item.authorId = author;
    item.service = service;
    item.sourceUrl = "https://news.example/" + id;
    return item;
  }

  static Section section(String id) {
    return new Section(id, id, "flipboard", null, false);
  }

  @Test
  public void followFailureIsWordedByStyleConnectionAndAlreadyFollowed() {
    await(FlipboardManager.instance::isReady);
    FeedActivity activity = open(null);
    // Three rounds: the first null follows, the second null hits an author already followed, and
    // "video" runs offline.
    for (String service : new String[] {null, null, "video"}) {
      if (service != null) {
        // Only the last round turns the network off, and it stays off for the rest of this test.
        shadowOf(network()).setActiveNetworkInfo(null);
      }
      ShareHelper.continueAfterLogin(activity, null, item("f", "author-followed", service));
      press(dialog(activity, "follow"), BUTTON_POSITIVE);
      await(SocialActionTest::idle);
      // Waiting until the manager is idle and then flushing the looper lets each round's dialog be
      // posted before the next round starts.
      shadowOf(Looper.getMainLooper()).idle();
    }
    // the first went through; "video" follows by subscribing (config.json), which comes first
    AlertDialog error = dialog(activity, "error");
    assertEquals("Subscribe failed", shadowOf(error).getTitle());
    assertEquals("You are offline. Connect and try again to subscribe.", shadowOf(error).getMessage());
    press(error, BUTTON_NEGATIVE);
    // Dismissing the offline error shows the second round's error, which was found under the same
    // tag.
    assertEquals("You already follow this person.", shadowOf(dialog(activity, "error")).getMessage());
  }

  @Test
  public void itemOptionsOpenFollowAndReport() {
    Section section = section("topic/reported");
    FeedItem bad = item("r1", "author-reported", "flipboard");
    section.items.add(bad);
    section.items.add(item("r2", "author-kept", "flipboard"));
    User user = FlipboardManager.instance.getUser();
    user.addSection(section, false);
    FeedActivity activity = open("topic/reported");
    // Rows 0 to 2 open the item's URL, show the login prompt and show an untagged confirmation, as
    // the checks below read them.
    for (int row = 0; row < 3; row++) {
      ShareHelper.showItemOptions(activity, bad, section);
      shadowOf(dialog(activity, "item_options")).clickOnItem(row);
    }
    assertEquals(bad.sourceUrl, shadowOf(activity).getNextStartedActivity().getDataString());
    assertNotNull(dialog(activity, "login_prompt"));
    // Confirming removes the reported item, blocks its author locally and sends the flag and block
    // requests.
    press(dialog(activity, ""), BUTTON_POSITIVE);
    assertEquals(1, section.items.size());
    assertEquals("author-reported", user.blocked.get(0).userId);
    await(() -> called("/v1/social/flag", "item", "r1")
        && called("/v1/social/block", "target", "flipboard:author-reported"));
  }

  @Test
  public void likeAfterLoggingInToTheServiceAndFailureWording() {
    await(FlipboardManager.instance::isReady);
    FeedActivity activity = open(null);
    Section section = section("topic/liked");
    FeedItem item = item("l1", "author-liked", "video");
    // the app's own service opens the content drawer instead of a login
    ShareHelper.performSocialAction(ShareHelper.configFor(null), item, true, activity, section);
    press(dialog(activity, "social_login"), BUTTON_NEGATIVE);
    Intent drawer = shadowOf(activity).getNextStartedActivity();
    assertTrue(drawer.getComponent().getClassName().endsWith("ContentDrawerActivity"));
    // For another service the negative button starts ServiceLoginActivity for a result.
    ShareHelper.performSocialAction(ShareHelper.configFor("video"), item, true, activity, section);
    press(dialog(activity, "social_login"), BUTTON_NEGATIVE);
    IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
    Activity loginActivity = Robolectric.buildActivity(ServiceLoginActivity.class, login.intent).setup().get();
    clickButton(loginActivity);
    await(loginActivity::isFinishing);
    // The login's result code is handed back by hand, and the feed activity then performs the
    // like.
    shadowOf(activity).receiveResult(login.intent, shadowOf(loginActivity).getResultCode(), null);
    await(() -> called("/v1/social/like", "item", "l1"));
    assertTrue(item.liked);
    // a failure's toast is worded by the like style ("video" favorites, config.json)
    FlipboardManager.instance.setBaseUrl("http://127.0.0.1:1");
    ShareHelper.performSocialAction(ShareHelper.configFor("video"), item, false, activity, section);
    await(() -> "Unfavorite failed".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void subscribeAddsTheSectionOnlyWhenAsked() {
    FeedActivity activity = open(null);
    for (String id : new String[] {"topic/sub-with", "topic/sub-without"}) {
      // Only the first id asks for the section to be added; both still send a subscribe request.
      ShareHelper.confirmSubscribe(activity, id, section(id), id.endsWith("with"));
      press(dialog(activity, "subscribe"), BUTTON_POSITIVE);
      await(() -> called("/v1/social/subscribe", "section", id));
    }
    List<Section> sections = FlipboardManager.instance.getUser().sections;
    // Exactly one section, so the user had no other sections in this test.
    assertEquals(List.of("topic/sub-with"), sections.stream().map(Section::getRemoteId).toList());
  }

  @Test
  public void linksAreColouredAndOpenTheirSectionUnlessLinksAreOff() {
    FeedActivity activity = open(null);
    Option link = new Option();
    link.remoteId = link.title = "topic/linked";
    link.color = Color.RED;
    // linkText colours with the option's colour (red); profileLinkText gets blue passed in.
    ClickableSpan[] spans = {ShareHelper.linkText(link, null, activity).getSpans(0, 1, ClickableSpan.class)[0],
        ShareHelper.profileLinkText(link, null, Color.BLUE).getSpans(0, 1, ClickableSpan.class)[0]};
    TextPaint paint = new TextPaint();
    spans[0].updateDrawState(paint);
    assertEquals(Color.RED, paint.getColor());
    await(SocialActionTest::idle);
    try {
      for (boolean off : new boolean[] {false, true}) {
        // Static flags live for the whole JVM, so the finally block resets them for later tests.
        FlipboardManager.restrictedMode = FlipboardManager.linksDisabled = off;
        for (ClickableSpan span : spans) {
          span.updateDrawState(paint);
          span.onClick(new View(activity));
          Intent opened = shadowOf(activity).getNextStartedActivity();
          // With links off a click starts nothing; otherwise it opens the linked section.
          assertEquals(off ? null : "topic/linked", opened == null ? null : opened.getStringExtra("section_id"));
        }
      }
    } finally {
      FlipboardManager.restrictedMode = FlipboardManager.linksDisabled = false;
    }
    // The last span drawn was the profile link with links off.
    assertEquals("links off keep the colour", Color.BLUE, paint.getColor());
  }
}
