/*
 * Drives TocBuilder from FirstRunActivity. Picks become the user's sections, merged with the
 * config's special choices and its conditional sections. A progress dialog tagged
 * TocBuilder.dialogTag shows while sections are fetched from the test server, and TOCActivity
 * starts at the end. The cases cover filtered conditionals, a governor alert, a build that fails,
 * cancelling, and the default build when the server cannot be reached at first. The helpers read
 * back the user's section ids and the /v1/content/section requests the test server recorded, and
 * rely on a being set by start() or by the test first.
 */
package flipboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import flipboard.AppTest;
import flipboard.activities.FirstRunActivity;
import flipboard.activities.TOCActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.StringRes;
import flipboard.model.ApiStatus;
import flipboard.model.Author;
import flipboard.model.FeedItem;
import flipboard.model.SectionChoices;
import flipboard.service.AppConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;

import java.io.FileReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;

/** Table of contents builds from the first-run screen and TocBuilder's calls. */
public class TocBuilderTest extends AppTest {
  static final String TAG = TocBuilder.dialogTag;
  /**
   * The first-run activity that dialog, alert, moreInfo and clickBuild work on; it must be set
   * before they are used.
   */
  FirstRunActivity a;

  @Test
  @Config(qualifiers = "large")
  public void picksBuildOpensToc() {
    start();
    // For example en_US becomes "EN_US", so c1's locale filter matches the running locale.
    String loc = Locale.getDefault().toString().toUpperCase(Locale.US);
    // Judging by the expected ids, c1 (models none) is kept, c2 (brands none) is dropped and c3
    // has no filter.
    FlipboardManager.instance.getAppConfig().conditionalSections = Arrays.asList(new Gson().fromJson(
        "[{choice:{remoteId:'topic/c1'},filter:{models:['none'],locales:['" + loc + "']},position:1},"
        + "{choice:{remoteId:'topic/c2'},filter:{brands:['none']}},{choice:{remoteId:'topic/c3'}}]", ApiStatus[].class));
    // Clearing leaves only this build's requests for fetched().
    server.calls.clear();
    clickBuild();
    // The progress dialog is up as soon as the build is clicked.
    assertNotNull(dialog(TAG));
    // the picks News, Technology, Travel in choice order, the local special third, the other special,
    // then the matching conditionals: c1 at its position, c3 (no filter) at the end
    assertEquals("[topic/news, topic/c1, topic/technology, local/photos, topic/travel, topic/weekly, topic/c3]", ids());
    // The News pick is shown under its localized title.
    assertEquals("Top News", user().sections.get(0).getMeta().title);
    assertEquals("Technology", user().sections.get(2).getMeta().title);
    assertNull(TocBuilder.localizeCategoryTitle(a, null));
    // The built sections are saved to prefs.
    assertTrue(FlipboardManager.instance.prefs.getString("sections", "").contains("topic/c3"));
    await(() -> shadowOf(a).peekNextStartedActivity() != null);
    Intent toc = shadowOf(a).getNextStartedActivity();
    assertEquals(TOCActivity.class.getName(), toc.getComponent().getClassName());
    // The picks build opens the TOC at page 1; the default build sets no page.
    assertEquals(1, toc.getIntExtra("page", 0));
    // The progress dialog is gone once the TOC starts.
    assertNull(dialog(TAG));
    // the cover and the first two remote sections go first; the local one is not fetched
    await(() -> fetched().size() == 7);
    assertEquals("[auth/flipboard/coverstories, topic/news, topic/c1, topic/technology, topic/travel, "
        + "topic/weekly, topic/c3]", fetched().toString());
    // Only the TOC was started.
    assertNull(shadowOf(a).getNextStartedActivity());
  }

  @Test
  public void alertGivesDialogWithMoreInfo() {
    start();
    build("topic/restricted");
    await(() -> dialog("governor") != null);
    // The governor alert stops the build before the TOC starts.
    assertNull(shadowOf(a).peekNextStartedActivity());
    assertEquals("https://alerts.example/restricted", moreInfo());
    // an alert without its url points at the config's; with neither there is no More info
    FeedItem item = new FeedItem();
    item.message = "m";
    new TocAlertRunnable(new TocBuildListener(a), item, FlipboardManager.instance).run();
    assertEquals(FlipboardManager.instance.getAppConfig().alertUrl, moreInfo());
    FlipboardManager.instance.getAppConfig().alertUrl = null;
    new TocAlertRunnable(new TocBuildListener(a), item, FlipboardManager.instance).run();
    assertEquals(View.GONE, alert("governor").getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
  }

  @Test
  public void noContentGivesFailureNotice() throws Exception {
    start();
    // Every request now fails, so the build has no content.
    pointAt(deadUrl());
    FlipboardManager.instance.getAppConfig().conditionalSections = Arrays.asList(new Gson().fromJson("{choice:{remoteId:'topic/c9'},position:9}", ApiStatus.class));
    build("topic/news");
    // with one pick the local special goes to the end of the list, before the other special and
    // the conditional past the end
    assertEquals("[topic/news, local/photos, topic/weekly, topic/c9]", ids());
    // The failure shows an error dialog; there is no progress dialog and no TOC.
    await(() -> dialog("error") != null);
    assertEquals(a.getString(StringRes.buildTocFailedMessage), shadowOf(alert("error")).getMessage());
    assertNull(dialog(TAG));
    assertNull(shadowOf(a).peekNextStartedActivity());
  }

  @Test
  public void cancelClearsSectionsOrResetsUser() {
    start();
    User user = user();
    // A nonzero uid makes the user count as logged in, so cancelling keeps the user object.
    user.uid = 7;
    clickBuild();
    ((DialogFragment) dialog(TAG)).getDialog().cancel();
    // cleared and saved, so the next build's sections are not saved over
    await(() -> user.sections.isEmpty() && "[]".equals(FlipboardManager.instance.prefs.getString("sections", null)));
    assertSame(user, user());
    assertNull(dialog(TAG));
    // With uid 0, cancelling replaces the user with a new one that has no sections.
    user.uid = 0;
    clickBuild();
    ((DialogFragment) dialog(TAG)).getDialog().cancel();
    await(() -> user() != user);
    assertTrue(user().sections.isEmpty());
  }

  @Test
  public void defaultBuild() throws Exception {
    // Kept so the manager can later be pointed back at the working server.
    String live = server.baseUrl();
    pointAt(deadUrl());
    // the app started while its server is unreachable: not ready
    FlipboardManager.instance = new FlipboardManager(FlipboardApplication.instance);
    a = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
    // The default choices come from the same config.json the test server serves.
    SectionChoices choices = new Gson().fromJson(new FileReader("stubs/server/static/config.json"), AppConfig.class).sectionChoices;
    ConnectivityManager connectivity = (ConnectivityManager) FlipboardApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    ShadowConnectivityManager cm = shadowOf(connectivity);
    // With no active network the build stops with the no-network message.
    cm.setActiveNetworkInfo(null);
    TocBuilder.buildDefaultToc(a, choices, new TocBuildListener(a));
    await(() -> dialog("error") != null);
    assertEquals(a.getString(StringRes.noNetworkMessage), shadowOf(alert("error")).getMessage());
    // The network is restored for the remaining steps.
    cm.setActiveNetworkInfo(network);
    // not ready and no sections: setup is finished instead of building
    TocBuilder.buildDefaultToc(a, choices, new TocBuildListener(a));
    shadowOf(Looper.getMainLooper()).idle();
    // fresh_user is not set when setup is finished instead of building.
    assertFalse(FlipboardManager.instance.prefs.contains("fresh_user"));
    assertNull(dialog(TAG));
    // with a section it waits until ready, then adds the defaults and the local special after two
    user().addSection(new Section("topic/mine", "Mine", "flipboard", null, false), false);
    TocBuilder.buildDefaultToc(a, choices, new TocBuildListener(a));
    // fresh_user is set and the dialog shown at once, before the manager is ready.
    assertTrue(FlipboardManager.instance.prefs.getBoolean("fresh_user", false));
    assertNotNull(dialog(TAG));
    // Once the manager can reach the server and becomes ready, the build goes on.
    pointAt(live);
    await(() -> shadowOf(a).peekNextStartedActivity() != null);
    assertEquals("[topic/mine, topic/news, topic/technology, local/photos, topic/travel]", ids());
    Intent toc = shadowOf(a).getNextStartedActivity();
    assertEquals(TOCActivity.class.getName(), toc.getComponent().getClassName());
    assertFalse(toc.hasExtra("page"));
  }

  void start() {
    a = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
    // The first-run screen fills its content view later, so wait until it has a child.
    await(() -> ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
  }

  void clickBuild() {
    ViewGroup column = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    // Clicks the last child of the content view's first child.
    column.getChildAt(column.getChildCount() - 1).performClick();
  }

  // buildToc with this pick and the config's special choices
  void build(String id) {
    Author pick = new Author();
    pick.remoteId = id;
    SectionChoices choices = new SectionChoices();
    choices.choices = List.of(pick);
    choices.specialChoices = FlipboardManager.instance.getAppConfig().sectionChoices.specialChoices;
    // All choices count as picked.
    TocBuilder.buildToc(a, choices, new HashSet<>(choices.choices), new TocBuildListener(a));
  }

  Object dialog(String tag) {
    // Flushing first makes a just-shown or just-dismissed fragment visible; null when no fragment
    // has the tag.
    a.getFragmentManager().executePendingTransactions();
    return a.getFragmentManager().findFragmentByTag(tag);
  }

  AlertDialog alert(String tag) {
    return (AlertDialog) ((DialogFragment) dialog(tag)).getDialog();
  }

  // clicks the alert's More info and gives the URL it opens
  String moreInfo() {
    alert("governor").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Throws if the click started nothing.
    return shadowOf(a).getNextStartedActivity().getDataString();
  }

  static User user() {
    return FlipboardManager.instance.getUser();
  }

  static String ids() {
    List<String> ids = new ArrayList<>();
    user().sections.forEach(s -> ids.add(s.getRemoteId()));
    // List.toString gives the "[a, b]" form the tests compare with.
    return ids.toString();
  }

  static List<String> fetched() {
    synchronized (server.calls) {
      // The section parameter of each section fetch, in the order the server recorded them.
      return server.calls.stream().filter(c -> c.get("path").equals("/v1/content/section")).map(c -> c.get("section")).toList();
    }
  }

  static void pointAt(String url) {
    // commit writes synchronously, so the next request already reads the new URL.
    FlipboardManager.instance.prefs.edit().putString("server_baseurl", url).commit();
  }

  static String deadUrl() throws Exception {
    try (ServerSocket socket = new ServerSocket(0)) {
      // The port is freed when the socket closes, so the URL points at a port that was just
      // released.
      return "http://127.0.0.1:" + socket.getLocalPort();
    }
  }
}
