/*
 * Drives FlipboardManager's URL builders and API calls against the test server, with one test per
 * family of calls. Most calls take a listener: ok and fail hand each call an Answer, wait until it
 * reports, and return its result or its error message. This lets a test read as a chain in which
 * what one call writes (an account, a like, a magazine) is read back by a later call. signUp
 * creates an account and stores the returned uid on the shared user, and the later calls run as
 * that account. The fields hold the manager singleton and its user, so state carries across tests
 * unless it is reset.
 */
package flipboard.service;

import static flipboard.service.FlapService.resolveLocale;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import flipboard.AppTest;
import flipboard.activities.SettingsActivity;
import flipboard.app.FlipboardApplication;
import flipboard.json.ShareParams;
import flipboard.model.ConfigService;
import flipboard.model.Feed;
import flipboard.model.FeedItem;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItem4;
import flipboard.model.ResultsPage;
import flipboard.model.SectionContent;
import flipboard.model.UserState;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;

/**
 * URLs, base URLs, versions, sendRequest, sessions, and every API call against the server
 * replacement by family: what one call writes, a later one reads back.
 */
public class FlapServiceTest extends AppTest {
  /**
   * The manager's own user is used, so a uid set here changes every URL the manager builds for it.
   */
  final FlipboardManager fm = FlipboardManager.instance;
  final User user = fm.getUser();
  final Context app = FlipboardApplication.instance;

  @After
  public void resetFlags() {
    // These static flags outlive the test instance; without this reset, later tests would build
    // china-variant or bundled URLs.
    FlipboardManager.isChinaVariant = FlipboardManager.useBundledData = false;
  }

  @Test
  public void urls() {
    // With uid still 0, no userid parameter is added.
    assertFalse(fm.buildUrlWithUser("http://h.example/p", user).contains("userid"));
    user.uid = 7;
    // Extra parameters come as name/value pairs. A false skips the pair after it and a true keeps
    // it; a List or array repeats the name once per element; a null value drops the pair; values
    // are form-encoded, so "b c" becomes b+c.
    String url = fm.buildApiUrl("/v1/x", user, "a", "b c", false, "skip", "no", true, "kept", "yes",
        "ids", List.of(1, 2), "arr", new Object[] {"3"}, "none", null);
    // The uid is appended to the path ("/v1/x/7"), and the fixed parameters come first, in this
    // order, before the caller's pairs.
    assertTrue(url, url.startsWith(server.baseUrl() + "/v1/x/7?userid=7&udid=" + fm.getUdid() + "&tuuid="
        + fm.getTuuid() + "&ver=2.1.0.1&device="));
    assertTrue(url, url.endsWith("&locale_cg=en_US&a=b+c&kept=yes&ids=1&ids=2&arr=3"));
    assertTrue(fm.buildUrlWithUser("http://h.example/p", user).endsWith("&userid=7"));
    assertTrue(fm.getLoginServiceUrl(user, "tw").contains("/v1/users/services/7?"));
    assertTrue(fm.getSubscribeServiceUrl(user, "tw").endsWith("&loginService=tw&subscribe=true"));
    assertTrue(fm.buildAdUrl("/ad", user).contains("&user_id=7&model="));
    assertTrue(fm.getUsageMonitorUrl().startsWith("http://usage-monitor.example:8080/usagemonitor?userid=7&"));

    // The content-guide language and locale come from preferences and affect only
    // contentGuide.json; config.json below still gets en and en_US.
    fm.prefs.edit().putString("content_guide_language", "de").putString("content_guide_locale", "de_DE").commit();
    FlipboardManager.useBundledData = true;
    // With a null user, userid is 0; useBundledData appends bundled=true as the last parameter.
    String guide = fm.buildStaticFileUrl("contentGuide.json", null);
    assertTrue(guide, guide.startsWith(server.baseUrl() + "/v1/static/contentGuide.json?ver=2.1.0.1&userid=0&"));
    assertTrue(guide, guide.contains("&lang=de&locale=de_DE&") && guide.endsWith("&locale_cg=de_DE&bundled=true"));
    assertTrue(fm.buildStaticFileUrl("config.json", user).contains("&lang=en&locale=en_US&"));
    // The cache key is name-lang-locale-version; any file other than the two known ones has no key
    // and is rejected.
    assertEquals("contentGuide.json-de-de_DE-2.1.0.1", fm.getStaticFileCacheKey("contentGuide.json"));
    assertEquals("config.json-en-en_US-2.1.0.1", fm.getStaticFileCacheKey("config.json"));
    assertThrows(IllegalArgumentException.class, () -> fm.getStaticFileCacheKey("other.json"));
    // For zh, resolveLocale picks the script by region: TW and HK give zh-Hant, CN gives zh-Hans.
    // Other languages are returned unchanged.
    assertEquals(List.of("zh-Hant", "zh-Hant", "zh-Hans", "en"), List.of(resolveLocale("zh", "zh_TW"),
        resolveLocale("zh", "zh_HK"), resolveLocale("zh", "zh_CN"), resolveLocale("en", "en_US")));

    // isFlipster adds flipster=1 and isChinaVariant adds variant=china to API URLs; the china
    // variant also marks URLs built with a user.
    fm.isFlipster = FlipboardManager.isChinaVariant = true;
    assertTrue(fm.buildApiUrl("/v1/x", user, "a", 1, false).endsWith("&a=1&flipster=1&variant=china"));
    assertTrue(fm.buildUrlWithUser("http://h.example/p", user).endsWith("&userid=7&variant=china"));
    // Under a German default locale, the screen size must still be written with a dot, which the
    // pattern checks as digits, a dot, then one digit.
    Locale.setDefault(Locale.GERMANY);
    assertTrue(fm.buildApiUrl("/v1/x", user).matches(".*&screensize=\\d+\\.\\d&.*"));
  }

  @Test
  public void baseUrlsFollowPreferences() {
    // The server_baseurl preference replaces the API base; once it is removed, the settings
    // default applies again. A null user gives the path segment 0.
    fm.prefs.edit().putString("server_baseurl", "http://other.example").commit();
    assertTrue(fm.buildApiUrl("/v1/x", null).startsWith("http://other.example/v1/x/0?"));
    fm.prefs.edit().remove("server_baseurl").commit();
    assertTrue(fm.buildApiUrl("/v1/x", null).startsWith(SettingsActivity.defaultServerBaseUrl + "/v1/x/0?"));
    // Ad URLs have their own default base and their own preference, adserver_baseurl.
    assertTrue(fm.buildAdUrl("/ad", user).startsWith(SettingsActivity.getDefaultAdServerBaseUrl() + "/ad?device="));
    fm.prefs.edit().putString("adserver_baseurl", "http://ads.example").commit();
    assertTrue(fm.buildAdUrl("/ad", user).startsWith("http://ads.example/ad?device="));
  }

  @Test
  public void appVersionFromPackageInfo() {
    // The version is the name followed by the code, and the name keeps only the text before the
    // first space. With "3.2 beta" and code 9, this gives name 3.2 and version 3.2.9.
    assertEquals("2.1.0.1 2.1.0", fm.getAppVersion() + " " + fm.getAppVersionName());
    PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    info.versionName = "3.2 beta";
    info.versionCode = 9;
    // The changed package info is checked through a newly built manager.
    FlipboardManager other = new FlipboardManager(app);
    assertEquals("3.2.9 3.2", other.getAppVersion() + " " + other.getAppVersionName());
  }

  @Test
  public void sendRequestOutcomes() throws Exception {
    ApiRequest request = new ApiRequest(fm, user);
    // The cases that follow are a JSON answer that passes through, a 404 reported with its status
    // line, a server error message passed on as is, an empty body reported with its URL, and a
    // closed port reported as the connection error.
    assertTrue(ok(l -> fm.sendRequest(l, fm.buildApiUrl("/v1/social/flag", user), request, true)).getBoolean("success"));
    String notFound = fail(l -> fm.sendRequest(l, fm.buildApiUrl("/v1/nowhere", user), request, true));
    assertTrue(notFound, notFound.startsWith("Unexpected response from flap: HTTP/1.1 404"));
    String url = fm.buildApiUrl("/v1/content/item", user, "item", "missing");
    assertEquals("no such item", fail(l -> fm.sendRequest(l, url, request, true)));
    // Uploading an empty file gives a URL whose fetch returns an empty body.
    File none = File.createTempFile("empty", ".png");
    String empty = ok(l -> fm.uploadFile(user, "image/png", none, l, false, false)).getString("url");
    assertEquals("Unexpected null response for: " + empty, fail(l -> fm.sendRequest(l, empty, request, true)));
    assertTrue(fail(l -> fm.sendRequest(l, "http://127.0.0.1:1/", request, true)).contains("Connection refused"));
  }

  @Test
  public void sessionsCancelledPerUser() {
    // cancelRequestsFor cancels only the given user's sessions and drops them from
    // pendingRequests, leaving other users' sessions pending.
    FlapSession first = fm.openSession(user);
    FlapSession second = fm.openSession(user, true, true);
    FlapSession others = fm.openSession(new User(fm), false);
    fm.cancelRequestsFor(user);
    assertTrue(first.cancelled && second.cancelled);
    assertFalse(others.cancelled);
    assertEquals(List.of(others), fm.pendingRequests);
    // A null user is rejected with an exception.
    assertThrows(IllegalArgumentException.class, () -> fm.openSession(null));

    // requests run in sessions: the user's, cancelled before the answer, report nothing
    Answer mine = new Answer(), theirs = new Answer();
    List<Object> told = new ArrayList<>();
    SectionUpdater updater = fm.createSectionUpdater(user);
    updater.addSection(new Section("topic/news", "News", "flipboard", null, false));
    updater.queue.get(0).addObserver((section, message, data) -> told.add(data));
    // While the test holds the server, the requests get no answer, so the cancel below happens
    // while all of them are in flight.
    synchronized (server) {
      fm.fetchStatus(user, "x", mine);
      fm.fetchStatus(new User(fm), "x", theirs);
      updater.start();
      fm.cancelRequestsFor(user);
    }
    // Only the other user's fetch completes. The user's fetch never reports, and the updater's
    // section observer gets a CancelledException as the data of its second message.
    await(() -> theirs.done && !fm.isBusy());
    assertFalse(mine.done);
    assertTrue(told.get(1) instanceof CancelledException);
    // The sessions opened for these requests are gone again, leaving only the other user's first
    // session.
    assertEquals(List.of(others), fm.pendingRequests);
  }

  @Test
  public void accounts() {
    signUp("api-ann");
    // A second account with the same username is refused; token and SSO logins return a feed
    // titled with the display name.
    assertEquals("username taken", fail(l -> fm.createAccount(user, "pw", "api-ann", "Ann", null, null, l)));
    assertEquals("api-ann Doe", Answer.<Feed>got(l -> fm.loginWithToken("api-ann", "pw", l)).title);
    assertEquals("wrong username or password", fail(l -> fm.loginWithSso("api-ann", "bad", l)));
    assertEquals("Bo", Answer.<Feed>got(l -> fm.createWithSso("api-sso-bo", "Bo", l)).title);
    assertEquals("api-ann Doe", Answer.<Feed>got(l -> fm.connectWithSso("api-sso", "token", l)).title);
    assertEquals("account exists", fail(l -> fm.createWithSso("api-sso", "Other", l)));
    assertEquals(user.uid, ok(l -> fm.loginWithService(user, new FeedItem4(), "tw", null, l)).getInt("userid"));
    assertEquals("c7", ok(l -> fm.fetchApiToken(user, "c7", l)).getString("client_id"));
    // A fresh user that never signed up gets no token.
    assertEquals("not logged in", fail(l -> fm.fetchApiToken(new User(fm), "c7", l)));
    assertEquals("api-ann@mail.example", ok(l -> fm.fetchProfile(user, "https://p.example/api-ann", l)).getString("user.email"));
    assertEquals("api-ann", ok(l -> fm.fetchProfileById(user, "" + user.uid, l)).getString("user.username"));
    assertEquals(user.uid, ok(l -> fm.fetchUserInfo(user, null, "api-ann@mail.example", l)).getInt("user.userid"));
    assertEquals("subscribe", ok(l -> fm.fetchConfig("video", l)).getString("config.followStyle"));
    assertEquals("no such service", fail(l -> fm.fetchConfig("tw", l)));
  }

  @Test
  public void userState() {
    signUp("api-bea");
    UserState state = new UserState((UserState) null);
    // Version, lastId and nested settings must survive a save followed by a fetch.
    state.version = 3;
    state.lastId = "x1";
    ShareParams settings = (ShareParams) ShareParams.parse("{\"fontSize\":14,\"theme\":{\"dark\":true}}");
    state.setSettings(settings);
    assertEquals(3, Answer.<UserState>got(l -> fm.saveUserState(user, state, l)).version);
    UserState fetched = Answer.got(l -> fm.fetchUserState(user, 0, l));
    assertEquals("x1", fetched.lastId);
    assertEquals(settings, fetched.getSettings());
    // Nested objects come back as ShareParams, not as plain maps, so equality with the saved
    // settings holds.
    assertTrue(fetched.getSettings().get("theme") instanceof ShareParams);
    // The subscription appears both in fetchSubscriptions and as the first meta of the feed, which
    // then counts 1.
    ok(l -> fm.subscribe(user, "api/cats", true, l));
    assertEquals("api/cats", Answer.<List<FeedItem2>>got(l -> fm.fetchSubscriptions(true, l)).get(0).remoteId);
    Feed feed = Answer.got(l -> fm.fetchFeed(user, 0, l));
    assertEquals(List.of(1, "api/cats"), List.of(feed.count, feed.metas.get(0).remoteId));
  }

  @Test
  public void content() {
    Section food = new Section("topic/food", "Food", "flipboard", null, false);
    // The server's food section lists the sourdough story first; the soup-season item is what
    // related, page and id lookups return.
    SectionContent content = Answer.got(l -> fm.fetchSectionContent(user, "flipboard", "topic/food", true, 0, null,
        null, 0, 0, null, l));
    FeedItem story = content.items.get(0);
    assertEquals("Sourdough without a scale", story.title);
    String soup = "food/soup-season";
    assertEquals(soup, first(ok(l -> fm.fetchSectionPage(user, false, food, story, null, l)), "id"));
    assertEquals(story.id, first(ok(l -> fm.fetchSectionPackage(user, "flipboard", "topic/food", 0, l)), "id"));
    // Package entries are compared as plain maps parsed from the JSON answer.
    Map<String, Object> pack = Map.of("id", "topic/food", "count", 2);
    assertTrue(items(ok(l -> fm.fetchPackages(user, "api", 0, l))).contains(pack));
    assertTrue(items(ok(l -> fm.fetchPackageList(user, l))).contains(pack));
    assertEquals(story.title, ok(l -> fm.fetchItemDetail(user, story, food, l)).getString("item.title"));
    assertEquals(story.sourceUrl, ok(l -> fm.fetchSectionItem(user, food, story, l)).getString("item.sourceUrl"));
    assertEquals(story.id, first(ok(l -> fm.fetchTopic(user, "topic/food", l)), "id"));
    assertEquals("no such section", fail(l -> fm.fetchTopic(user, "topic/none", l)));
    assertEquals(story.id, first(ok(l -> fm.fetchBook(user, food.getMeta(), l)), "id"));
    assertEquals(soup, first(ok(l -> fm.fetchRelated(story, "topic/food", l)), "id"));
    assertEquals(soup, first(ok(l -> fm.fetchItemsByIds(user, List.of(soup, "x"), l)), "id"));
    assertEquals("Three soups for cold evenings", first(ok(l -> fm.fetchItemsByIdsAlt(user, List.of(soup), l)), "title"));
    // The answer is keyed by item id, so the dotted path reads the largeURL of food/sourdough.
    assertEquals(story.imageUrl, ok(l -> fm.fetchByIds(user, List.of(story.id), l)).getString("food/sourdough.largeURL"));
  }

  @Test
  public void social() {
    signUp("api-cy");
    Section birds = new Section("api/birds", "Birds", "flipboard", null, false);
    FeedItem item = new FeedItem();
    item.id = "api/birds/1";
    item.authorId = "author1";
    // A like raises the count to 1 and an unlike brings it back to 0.
    assertEquals(1, ok(l -> fm.sendLike(user, birds, item, "like", l)).getInt("likes"));
    assertEquals(0, ok(l -> fm.sendLike(user, birds, item, "unlike", l)).getInt("likes"));
    ShareParams post = ok(l -> fm.sendPost(user, "comment", birds, item, l));
    assertEquals(post.getString("item.id"), first(ok(l -> fm.fetchComments(user, "api/birds", item, l)), "id"));
    ok(l -> fm.followUser(user, item, birds, l));
    // Following the same author a second time fails.
    assertEquals("already followed", fail(l -> fm.followUser(user, item, birds, l)));
    assertTrue(ok(l -> fm.fetchStatus(user, "author1", l)).getBoolean("following"));
    ok(l -> fm.sendItemAction(user, birds, item, "read", l));
    ok(l -> fm.flag(user, birds, item, "reportUser", l));
    // The item action and the flag are checked through the parameters the server recorded for each
    // call.
    Map<String, String> flag = last("/v1/social/flag");
    assertEquals("read reportUser author1", last("/v1/social/itemAction").get("action") + " " + flag.get("type") + " "
        + flag.get("target"));
  }

  @Test
  public void search() {
    // Search finds items by text and by id; hints are matched against item titles or section ids
    // by prefix.
    assertEquals("food/sourdough", first(ok(l -> fm.fetchSearch(user, "without a scale", null, null, null, l)), "id"));
    String soups = "Three soups for cold evenings";
    assertEquals(soups, ok(l -> fm.fetchSearchById(user, "food/soup-season", l)).getString("item.title"));
    assertEquals("no such item", fail(l -> fm.fetchSearchById(user, "food/none", l)));
    assertEquals(List.of(soups), ok(l -> fm.fetchSearchHint("items", "three soups", l)).get("items"));
    assertEquals(List.of("topic/food"), ok(l -> fm.fetchSearchHints("sections", "topic/fo", l)).get("items"));
  }

  @Test
  public void sharing() {
    signUp("api-dee");
    // Composing into api-mag creates it with one item, which makes it a share target; addItems
    // then raises it to two.
    ShareParams composed = ok(l -> fm.compose("Title", "text", "https://x.example/a", List.of("api-mag"), null, null, l));
    assertEquals(1, composed.getInt("targetResponses.api-mag.numberOfItems"));
    ConfigService flipboard = new ConfigService();
    flipboard.id = "flipboard";
    assertEquals("api-mag", Answer.<ResultsPage>got(l -> fm.fetchShareTargets(user, flipboard, l)).items.get(0).id);
    FeedItem item = new FeedItem();
    item.id = "api/tea/1";
    assertEquals(2, ok(l -> fm.addItems(user, "api-mag", List.of(item), l)).getInt("numberOfItems"));
    ok(l -> fm.removeItem(user, "api-mag", item, l));
    assertEquals("no such item", fail(l -> fm.removeItem(user, "api-mag", item, l)));
    FeedItem4 shared = new FeedItem4();
    shared.id = item.id;
    ok(l -> fm.shareToService(user, shared, "tw", l));
    assertEquals(1, ok(l -> fm.fetchShareInfo(user, shared, l)).getInt("shares"));
    ok(l -> fm.shareToServices(user, l));
    // The share answer marks api-mag as promotable, and promoteMagazine returns that magazine's
    // promote link.
    ShareParams share = ok(l -> fm.sendShare(user, "https://magazines.example/api-mag", "look", l));
    assertTrue(share.getBoolean("targetResponses.api-mag.canPromote"));
    ShareParams promoted = ok(l -> fm.promoteMagazine("flipboard", "api-mag", null, "Dee", "Dee's", false, l));
    assertEquals("https://promote.example/api-mag", promoted.getString("result"));
    ok(l -> fm.deleteMagazine(user, "api-mag", l));
    // Once deleted, the magazine is unknown to the server.
    assertEquals("no such magazine", fail(l -> fm.deleteMagazine(user, "api-mag", l)));
  }

  @Test
  public void uploads() throws Exception {
    File abc = File.createTempFile("upload", ".png");
    Files.write(abc.toPath(), "abc".getBytes());
    // The server stores the uploaded bytes under the returned id.
    String id = ok(l -> fm.uploadFile(user, "image/png", abc, l, false, false)).getString("id");
    assertArrayEquals("abc".getBytes(), server.uploads.get(id));
    // uploadImage sends one chunk under uuid u4 and uploadChunk sends another, so the stored bytes
    // are abc twice.
    ok(l -> fm.getUploadManager().uploadImage(user, "u4", abc, "image/png", 3, 1, 1, l));
    String url = ok(l -> fm.uploadChunk(user, "image/png", abc, "{\"uuid\":\"u4\"}", 3, 1, 2, l)).getString("url");
    assertArrayEquals("abcabc".getBytes(), server.uploads.get("u4"));
    // Looking up the uuid gives the URL of the last chunk upload as its small URL.
    assertEquals(url, ok(l -> fm.fetchByIds(user, List.of("u4"), l)).getString("u4.smallURL"));
    // With no active network, uploadFile reports "no network" instead of sending anything.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    Answer offline = new Answer();
    fm.uploadFile(user, "image/png", abc, offline, false, true);
    assertEquals("no network", offline.error);
  }

  @Test
  public void callsThatSendNothing() {
    // An empty item list or a null item sends nothing and never reports; in Flipster mode a null
    // item is rejected instead.
    int calls = server.calls.size();
    Answer a = new Answer();
    fm.addItems(user, "mag", List.of(), a);
    fm.removeItem(user, "mag", null, a);
    await(() -> !fm.isBusy());
    assertFalse(a.done);
    assertEquals(calls, server.calls.size());
    fm.isFlipster = true;
    assertThrows(IllegalArgumentException.class, () -> fm.removeItem(user, "mag", null, a));
  }

  void signUp(String name) {
    // Stores the new account's userid on the shared user, so later calls in the test run as that
    // account.
    user.uid = ok(l -> fm.createAccount(user, "pw", name, name + " Doe", null, name + "@mail.example", l)).getInt("userid");
  }

  static Map<String, String> last(String path) {
    // Copies the recorded calls before streaming them; reduce keeps the last call to the path, and
    // get throws if there was none.
    return List.copyOf(server.calls).stream().filter(c -> c.get("path").equals(path)).reduce((a, b) -> b).get();
  }

  static List<Map<String, Object>> items(ShareParams answer) {
    // The answer's items are a JSON array of objects, read as maps.
    return (List<Map<String, Object>>) answer.get("items");
  }

  static Object first(ShareParams answer, String key) {
    return items(answer).get(0).get(key);
  }

  static ShareParams ok(Consumer<Answer> call) {
    return Answer.got(call);
  }

  static String fail(Consumer<Answer> call) {
    // Returns the reported error, which is null if the call succeeded.
    return Answer.call(call).error;
  }

  /** A listener of every type the calls take; keeps what the call reported. */
  static final class Answer implements LoginObserver, ProfileObserver, ItemsObserver, UploadObserver,
      UserActionNotifier, ShareTargetListener, ShareTargetsListener, ImageUrlsListener {
    /**
     * The fields are volatile so the test thread polling done sees values that callbacks write on
     * other threads.
     */
    volatile Object result;
    volatile String error;
    volatile boolean done;

    /**
     * Runs the call, then waits until onSuccess or onFailure has set done.
     */
    static Answer call(Consumer<Answer> call) {
      Answer a = new Answer();
      call.accept(a);
      await(() -> a.done);
      return a;
    }

    /**
     * Fails with the error message as text if the call failed; the unchecked cast means a wrong
     * type shows up only where the caller uses the result.
     */
    static <T> T got(Consumer<Answer> call) {
      Answer a = call(call);
      assertNull(a.error, a.error);
      return (T) a.result;
    }

    /**
     * Routes to the Object overload so that every kind of success is stored the same way.
     */
    public void onSuccess(ShareParams r) {
      onSuccess((Object) r);
    }

    public void onSuccess(Object r) {
      result = r;
      done = true;
    }

    public void onImageUrls(Object r) {
      onSuccess(r);
    }

    public void onFailure(String e) {
      error = e;
      done = true;
    }

    public void cancel() {
    }
  }
}
