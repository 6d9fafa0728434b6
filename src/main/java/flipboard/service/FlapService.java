/*
 * Builds the URLs for the API server, static files, the ad server and usage monitoring, and hands
 * each kind of API call to a request object of its own. Each URL carries device, version, locale
 * and user parameters; extra name/value pairs go through appendParams, which also adds the
 * flipster and china flags. The API base URL is read from the flipboard_settings preferences when
 * the object is built, and both base URLs follow later edits through a registered listener.
 * sendRequest issues a GET and routes the parsed reply to a ResponseCallback, and
 * cancelRequestsFor drops the sessions in pendingRequests that belong to a user.
 */
package flipboard.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import flipboard.activities.SettingsActivity;
import flipboard.app.FlipboardApplication;
import flipboard.io.NetworkException;
import flipboard.io.NetworkUtil;
import flipboard.json.ShareParams;
import flipboard.model.Feed;
import flipboard.model.FeedItem;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItem4;
import flipboard.model.SectionContent;
import flipboard.model.BlockedUser;
import flipboard.model.ConfigService;
import flipboard.model.UserState;
import flipboard.util.Logger;
import flipboard.util.StringFormatter;
import flipboard.util.UrlUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class FlapService {
  public final static Logger log = Logger.create("flap");

  // base url of flipboard api server
  String baseUrl;

  // base url of ad server
  String adServerBaseUrl;
  int requestTimeout;
  /**
   * Tablets report "apad" and phones "aphone"; this is the first part of the device descriptor
   * sent with every URL.
   */
  public final String deviceType = FlipboardApplication.instance.isTablet() ? "apad" : "aphone";
  // Parent Context
  final Context context;
  // Manager
  final FlipboardManager app = (FlipboardManager) this;

  /**
   * Guarded by synchronizing on the list itself in cancelRequestsFor.
   */
  final List<FlapSession> pendingRequests
      = new ArrayList<FlapSession>();

  /**
   * May be null, in which case createHttpContext attaches no cookie store.
   */
  final CookieStore cookieStore;

  protected boolean audioEnabled;

  /*
   * list of static file names
   */
  final static List<String> staticFileNames = Arrays.asList(
      "contentGuide.json",
      "services.json",
      "config.json",
      "dynamicStrings.json",
      "popularSearches.json",
      "hints.json",
      "externalLibraryFeeds.json",
      "apiClients.json");

  final static ByteArrayInputStream emptyStream = new ByteArrayInputStream(new byte[0]);

  public String sessionToken;

  final BaseUrlChangeListener baseUrlChangeListener;

  /**
   * adServerBaseUrl is not read here; buildAdUrl loads it on first use unless the listener has
   * already set it.
   */
  FlapService(Context context, CookieStore cookieStore) {
    this.cookieStore = cookieStore;
    this.context = context;

    // The listener keeps baseUrl and adServerBaseUrl in step with later edits to these preferences.
    SharedPreferences preferences = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
    baseUrl = preferences.getString("server_baseurl", SettingsActivity.defaultServerBaseUrl);
    audioEnabled = preferences.getBoolean("enable_audio", true);
    // Kept in a field: preferences hold their listeners only weakly.
    baseUrlChangeListener = new BaseUrlChangeListener(this);
    preferences.registerOnSharedPreferenceChangeListener(baseUrlChangeListener);

  }

  public final HttpContext createHttpContext() {
    // A fresh context per call keeps request state apart while every request shares the one cookie
    // store.
    BasicHttpContext context = new BasicHttpContext();
    if (cookieStore != null) {
      context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }
    return context;
  }

  private String deviceDescriptor;
  private String deviceModelInfo;
  private String getDeviceDescriptor() {
    // Built once and cached, for example "aphone-MAKER-MODEL-19" from the device type, build
    // manufacturer, model and SDK level.
    if (deviceDescriptor == null) {
      deviceDescriptor = StringFormatter.format("%s-%s-%s-%s",
          deviceType, Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT);
    }
    return deviceDescriptor;
  }

  public final String getAppVersion() {
    // The result is cached only on success, so after a failed package lookup each call tries again
    // and returns the fixed fallback string.
    if (appVersionNumber == null) {
      PackageInfo packageInfo = null;
      try {
        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
        Logger.main.report(e);
      }

      if (packageInfo != null) {
        String version = packageInfo.versionName;
        // Only the text before the first space is kept; with a version name of "2.3.1 beta" and a
        // version code of 1234 the result is "2.3.1.1234". A leading space (index 0) leaves the
        // name whole.
        int index = version.indexOf(' ');
        if (index > 0) {
          version = version.substring(0, index);
        }

        appVersionNumber = version + "." + packageInfo.versionCode;
      } else {
        Logger.main.report("unable to build version number. defaulting to %s", "1.8.4.0");
        return "1.8.4.0";
      }
    }
    return appVersionNumber;
  }

  private String appVersionName;
  public final String getAppVersionName() {
    // Trims the version name the same way as getAppVersion but adds no version code, so "2.3.1
    // beta" gives "2.3.1".
    if (appVersionName == null) {
      PackageInfo packageInfo = null;
      try {
        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
        Logger.main.report(e);
      }

      if (packageInfo != null) {
        String version = packageInfo.versionName;
        int index = version.indexOf(' ');
        if (index > 0) {
          version = version.substring(0, index);
        }

        appVersionName = version;
      } else {
        Logger.main.report("unable to build version number. defaulting to %s", "1.8.4.0");
        return "1.8.4.0";
      }
    }

    return appVersionName;
  }

  private String appVersionNumber;


  public final void setBaseUrl(String value) {
    baseUrl = value;
  }

  public final void setAdServerBaseUrl(String value) {
    adServerBaseUrl = value;
  }

  public final String getUsageMonitorUrl() {
    // The monitor base URL can be overridden in the preferences under
    // usage_redirect_monitor_baseurl.
    String monitorBaseUrl = app.prefs.getString("usage_redirect_monitor_baseurl", "http://usage-monitor.example:8080");
    StringBuilder sb = new StringBuilder(128).append(monitorBaseUrl).append("/usagemonitor");

    User user = app.getUser();


    // With no signed-in user the userid is 0.
    sb.append(StringFormatter.format("?userid=%s&deviceid=%s&device=%s",
        user == null ? 0 : user.uid, app.getUdid(), UrlUtil.encode(getDeviceDescriptor())));
    // Called with no params, so only the flipster and china flags can be added.
    return appendParams(sb);
  }

  /**
   * Returns the api url to which usage data is sent.
   */
  public final String getUsageUpdateUrl() {
    // With a null user the path ends in "/0" and userid=0.
    return buildApiUrl("/v1/usage/up", null);
  }

  /**
   * Returns a parameterized URL for the provided service name.
   */
  public final String getLoginServiceUrl(User user, String serviceId) {
    return buildApiUrl("/v1/users/services", user,
        "loginService", serviceId);
  }

  /**
   * Returns a parameterized URL for the provided service name.
   */
  public final String getSubscribeServiceUrl(User user, String serviceId) {
    // The Boolean true is in a value slot, so it is sent as "&subscribe=true".
    return buildApiUrl("/v1/users/services", user,
        "loginService", serviceId,
        "subscribe", true);
  }

  /**
   * Returns a new instance to login to a service or service component.
   */
  public final ServiceLoginRequest loginWithService(User user,
                                                          FeedItem4 service,
                                                          String serviceName,
                                                          String pageName,
                                                          LoginObserver listener) {
    return new ServiceLoginRequest(this, user, service).login(serviceName, pageName, listener);
  }

  /**
   * Opens a session object for this user.
   */
  public final FlapSession openSession(User user) {
    // Both the api logging and keep-alive flags default to false.
    return openSession(user, false, false);
  }

  /**
   * Opens a session object for this user.
   */
  public final FlapSession openSession(User user, boolean logApiRequests) {
    return openSession(user, logApiRequests, false);
  }

  public final FlapSession openSession(User user, boolean logApiRequests, boolean keepAlive) {
    // Every overload ends here, so no session is ever made for a null user.
    if (user == null) {
      throw new IllegalArgumentException("null user is not supported!");
    }

    return new FlapSession(this, user,
        logApiRequests, keepAlive);
  }

  public CreateAccountRequest createAccount(User user,
                                                           String password,
                                                           String primaryUsername,
                                                           String primaryFullName,
                                                           String secondaryFullName,
                                                           String secondaryEmail,
                                                           LoginObserver observer) {
    return new CreateAccountRequest(this, user)
        .create(password, primaryUsername, primaryFullName, secondaryFullName, secondaryEmail, observer);
  }

  public final FlipboardLoginRequest loginWithSso(String username, String password, ImageUrlsListener<Feed> listener) {
    // The four login helpers below differ only in the endpoint path; each builds its request for
    // the manager's current user and passes its two strings to login in order.
    FlipboardLoginRequest loginRequest = new FlipboardLoginRequest(this, app.getUser());
    return loginRequest.login(username, password, "/v1/flipboard/loginWithSSOWithToken", listener);
  }

  public final FlipboardLoginRequest loginWithToken(String username, String password, ImageUrlsListener<Feed> listener) {
    FlipboardLoginRequest loginRequest = new FlipboardLoginRequest(this, app.getUser());
    return loginRequest.login(username, password, "/v1/flipboard/loginWithToken", listener);
  }

  public final FlipboardLoginRequest createWithSso(String ssoItemKey, String primaryFullName,
      ImageUrlsListener<Feed> listener) {
    FlipboardLoginRequest loginRequest = new FlipboardLoginRequest(this, app.getUser());
    return loginRequest.login(ssoItemKey, primaryFullName, "/v1/flipboard/createWithSSOWithToken", listener);
  }

  public final FlipboardLoginRequest connectWithSso(String ssoItemKey, String accessToken,
      ImageUrlsListener<Feed> listener) {
    FlipboardLoginRequest loginRequest = new FlipboardLoginRequest(this, app.getUser());
    return loginRequest.login(ssoItemKey, accessToken, "/v1/flipboard/connectWithSSOWithToken", listener);
  }

  /**
   * Returns an object representing a request to fetch the data for the
   * provided user.
   *
   * @param user the current user
   */
  public final ResultRequest<UserState> fetchUserState(User user, int version,
                                                                         ImageUrlsListener<UserState> listener) {
    // fetchUserState and saveUserState both use a new UserStateRequest per call, so no state is
    // shared between fetch and save.
    return new UserStateRequest(this, user).fetch(version, listener);
  }

  /**
   * Returns an object representing a request to save this user state.
   */
  public final ResultRequest<UserState> saveUserState(User user, UserState userState,
                                                                        ImageUrlsListener<UserState> listener) {
    return new UserStateRequest(this, user).save(userState, listener);
  }

  public final FeedRequest fetchFeed(User user,
                                                             int mode,
                                                             ImageUrlsListener<Feed> listener) {
    return new FeedRequest(this, user).fetch(mode, listener);
  }

  public final void fetchSubscriptions(boolean forceRequest,
                                       ImageUrlsListener<List<FeedItem2>> listener) {
    // Uses the manager's current user instead of taking one as a parameter.
    new SubscriptionsRequest(this, FlipboardManager.instance.getUser()).fetch(forceRequest, listener);
  }

  public final ShareTargetsRequest fetchShareTargets(User user,
                                                                     ConfigService service,
                                                                     ShareTargetsListener callback) {
    // Only the service's id is sent, not the whole config object.
    return new ShareTargetsRequest(this, user).fetch(service.id, callback);
  }

  public final ProfileRequest fetchProfile(User user, String userBaseUrl, ProfileObserver listener) {
    return new ProfileRequest(this, user).fetchByUrl(userBaseUrl, listener);
  }

  public final ProfileRequest fetchProfileById(User user, String userId, ProfileObserver listener) {
    return new ProfileRequest(this, user).fetchById(userId, listener);
  }

  public final SectionPageRequest fetchSectionPage(User user,
                                                                    boolean fetchAll,
                                                                    Section section,
                                                                    FeedItem feedItem,
                                                                    Bundle args, UserActionNotifier userActionNotifier) {
    return new SectionPageRequest(this, user, section, feedItem)
        .fetch(fetchAll, args, userActionNotifier);
  }

  public final void sendItemAction(User user, Section section, FeedItem item,
                                   String action, UserActionNotifier userActionNotifier) {
    new ItemActionRequest(this, user, section, item)
        .send(action, userActionNotifier);
  }

  public final void fetchRelated(FeedItem item, String sectionName,
                                 ResponseCallback publicApiCallback) {
    new RelatedItemsRequest(this, FlipboardManager.instance.getUser(), item, sectionName).fetch(publicApiCallback);
  }

  public final ItemsByIdsRequest fetchItemsByIds(User user, List<String> ids,
                                                               ItemsObserver listener) {
    return new ItemsByIdsRequest(this, user).fetch(ids, listener);
  }

  public final ItemsByIdsAltRequest fetchItemsByIdsAlt(User user, List<String> ids,
                                               ItemsObserver listener) {
    return new ItemsByIdsAltRequest(this, user).fetch(ids, listener);
  }

  public final void uploadFile(User user,
                               String mediaType,
                               File file,
                               UploadObserver listener,
                               boolean dataPart,
                               boolean requireConnected) {
    new UploadFileRequest(this, user, requireConnected).upload(mediaType, file, listener, dataPart);
  }

  public final ItemDetailRequest fetchItemDetail(User user, FeedItem item,
                                               Section section,
                                               ResponseCallback callback) {
    return new ItemDetailRequest(this, user, section, item).fetch(callback);
  }


  public void compose(String type, String message,
                      String paragraphSelection,
                      List<String> accounts, String attachedFileIdentifier,
                      Section section, ResponseCallback callback) {
    new ComposeRequest(this, FlipboardManager.instance.getUser(), type, section).compose(message,
        paragraphSelection, accounts, attachedFileIdentifier, callback);
  }

  public final FetchByIdsRequest fetchByIds(User user, List<String> ids,
                                                            ResponseCallback listener) {
    return new FetchByIdsRequest(this, user).fetch(ids, listener);
  }

  public final UploadChunkRequest uploadChunk(User user, String mediaType,
                              File file, String binaryJSON, long fileLength,
                              int chunkIndex, int totalChunks,
                              ResponseCallback callback) {
    return new UploadChunkRequest(this, user).upload(mediaType, file, binaryJSON,
        fileLength, chunkIndex, totalChunks, callback);
  }

  public final SectionItemRequest fetchSectionItem(User subject,
                                                                    Section section,
                                                                    FeedItem item,
                                                                    ResponseCallback callback) {
    return new SectionItemRequest(this, subject, section, item).fetch(callback);
  }

  public final TopicRequest fetchTopic(User user, String topic,
                                                            ResponseCallback callback) {
    return new TopicRequest(this, user).fetch(topic, callback);
  }

  public final void shareToService(User user,
                                   FeedItem4 item,
                                   String serviceName,
                                   ShareTargetListener callback) {
    ShareToServiceRequest request = new ShareToServiceRequest(this, user);
    request.share(item.id, serviceName, callback);
  }

  public final void shareToServices(User user, ShareTargetListener listener) {
    ShareToServiceRequest request = new ShareToServiceRequest(this, user);
    request.shareToAll(listener);
  }

  public final ShareInfoRequest fetchShareInfo(User user,
                                                                      FeedItem4 item,
                                                                      ShareTargetListener callback) {
    return new ShareInfoRequest(this, user).fetch(item, callback);
  }
    /**
     * Add items to a magazine.
     */
  public final void addItems(User subject, String magazineId, Collection<FeedItem> items, ResponseCallback responseCallback) {
    // An empty collection sends nothing and the callback is never called.
    if (items.size() > 0) {
      AddItemsRequest request = new AddItemsRequest(this, subject);
      request.add(magazineId, items, responseCallback);
    }
  }

  public final void sendLike(User user, Section section, FeedItem item,
                             String action, ResponseCallback callback) {

    LikeRequest request = new LikeRequest(this, user);
    // The like targets the section's remote id and the item id, with the item's source URL
    // alongside.
    request.send(section.getRemoteId(), item.getId(),
        item.sourceUrl,
        action, callback);
  }

  public final void sendPost(User user, String action,
                             Section section, FeedItem item, ResponseCallback callback) {
    PostRequest request = new PostRequest(this, user);
    request.send(action, section, item, callback);
  }

  public final SearchRequest fetchSearch(User user,
                                           String query,
                                           String timeFrame,
                                           String pageKey,
                                           String dataSource,
                                           ResponseCallback callback) {
    SearchRequest request = new SearchRequest(this, user);
    return request.search(query, timeFrame, pageKey, dataSource, callback);
  }

  public final SearchByIdRequest fetchSearchById(User user, String itemId, ResponseCallback callback) {
    return new SearchByIdRequest(this, user).fetch(itemId, callback);
  }

  public final void fetchSearchHint(String source, String query, ResponseCallback callback) {
    new SearchHintRequest(this, FlipboardManager.instance.getUser()).fetch(source, query, callback);
  }

  public final void fetchSearchHints(final String filterType, final String filterId, final ResponseCallback callback) {
    new SearchHintsRequest(this, FlipboardManager.instance.getUser()).fetch(filterType, filterId, callback);
  }

  public final CommentsRequest fetchComments(User subject, String itemKey, FeedItem item,
                                               ResponseCallback callback) {
    return new CommentsRequest(this, subject).fetch(itemKey, item, callback);
  }

  public final void removeItem(User subject, String itemKey, FeedItem item,
                               ResponseCallback callback) {
    // A null item sends nothing and the callback is never called; in the flipster build it throws
    // IllegalArgumentException instead.
    if (item != null) {
      RemoveItemRequest request = new RemoveItemRequest(this, subject);
      request.remove(itemKey, item, callback);
    } else {
      if (FlipboardManager.instance.isFlipster) {
        throw new IllegalArgumentException("Item is null");
      }
    }

  }

  public final BookRequest fetchBook(User subject, FeedItem2 item,
                                               ResponseCallback callback) {
    BookRequest request = new BookRequest(this, subject);
    // The book is looked up by the item's remote id, service, feed type, partner id and
    // description.
    return request.fetch(item.remoteId, item.service, item.feedType, item.partnerId, item.description, callback);
  }

  public final void fetchConfig(String service, ResponseCallback callback) {
    new ConfigRequest(this, FlipboardManager.instance.getUser()).fetch(service, callback);
  }

  public final UserInfoRequest fetchUserInfo(User subject, String userId,
                                               String email, ResponseCallback callback) {
    UserInfoRequest request = new UserInfoRequest(this, subject);
    return request.fetch(userId, email, callback);
  }

  public final StatusRequest fetchStatus(User sender, String recipientId,
                                               ResponseCallback callback) {
    StatusRequest request = new StatusRequest(this, sender);
    return request.fetch(recipientId, callback);
  }

  /**
   * Executes an http request and returns the response.
   */
  public final HttpResponse execute(HttpRequest req) {
    // Both overloads pass true as the third flag; this one never streams the response.
    return NetworkUtil.instance.execute(req, createHttpContext(), true, false);
  }

  /**
   * Executes an http request and returns the response.
   */
  public final HttpResponse execute(HttpRequest req, boolean streamResponse) {
    return NetworkUtil.instance.execute(req, createHttpContext(), true, streamResponse);
  }

  /**
   * Cancels all pending requests that use this user.
   */
  public final void cancelRequestsFor(User user) {
    // The size check outside the lock skips locking when nothing is pending; the real scan happens
    // under the lock.
    if (pendingRequests.size() > 0) {
      FlapSession session;
      synchronized (pendingRequests) {
        // Walking backwards keeps removal by index from shifting entries not yet visited: with A
        // and C for user u1 and B for u2, i=2 removes C, i=1 keeps B and i=0 removes A.
        for (int i = pendingRequests.size() - 1; i >= 0; i--) {
          session = pendingRequests.get(i);
          // Users are compared by identity, not equals.
          if (session.user == user) {
            pendingRequests.remove(i);

            // The session is out of the list before it is cancelled.
            session.cancel();
          }
        }
      }
    }
  }

  public final String buildUrlWithUser(String baseUrl, User user) {
    StringBuilder sb = new StringBuilder(128);
    sb.append(baseUrl);

    Locale locale = Locale.getDefault();
    String language = locale.getLanguage();
    String localeString = locale.toString();
    // Unlike buildApiUrl, this sends no locale_cg parameter and does not pass through
    // appendParams, so the china variant is added here directly.
    language = resolveLocale(language, localeString);

    // Screen size is sent with one decimal, for example 7.0.
    sb.append(StringFormatter.format("?udid=%s&tuuid=%s&ver=%s&device=%s&lang=%s&locale=%s&screensize=%.1f",
        app.getUdid(), app.getTuuid(), getAppVersion(), UrlUtil.encode(getDeviceDescriptor()), language, localeString, FlipboardApplication.instance.getScreenSize()));

    // The user must not be null; an anonymous user gets no userid parameter.
    if (!user.isAnonymous()) {
      sb.append("&userid=").append(user.uid);
    }

    if (FlipboardManager.isChinaVariant) {
      sb.append("&variant=china");
    }
    return sb.toString();
  }

  public static String resolveLocale(String language, String localeString) {
    // Chinese locales map to a script: Traditional for TW and HK, Simplified otherwise
    if (localeString.startsWith("zh")) {
      if (localeString.equals("zh_TW") || localeString.equals("zh_HK")) {
        language = "zh-Hant";
      } else {
        language = "zh-Hans";
      }
    }
    return language;
  }

  public static boolean isStaticFile(String fileName) {
    return staticFileNames.contains(fileName);
  }

  /**
   * The key changes with language, locale and app version, so an upgrade or a locale change never
   * reuses an older cached copy.
   */
  public final String getStaticFileCacheKey(String name) {
    if (!isStaticFile(name)) {
      throw new IllegalArgumentException(
          "flap static files must be one of Flap."
              + staticFileNames);
    }
    SharedPreferences sp = app.prefs;
    Locale locale = Locale.getDefault();
    String language = locale.getLanguage();
    String localeString = locale.toString();
    language = resolveLocale(language, localeString);
    // Only the content guide takes its language and locale from the preferences, so changing the
    // content guide language gives it a new key, for example
    // "contentGuide.json-de-de_DE-2.3.1.1234".
    if (name.equals("contentGuide.json")) {
      language = sp.getString("content_guide_language", language);
      localeString = sp.getString("content_guide_locale", localeString);
    }
    return name + "-" + language + "-" + localeString + "-" + getAppVersion();
  }

  /**
   * Constructs the url of a static file; the content guide uses the
   * content guide language and locale from the preferences.
   */
  String buildStaticFileUrl(String fileName, User user, Object... params) {
    if (!staticFileNames.contains(fileName)) {
      throw new IllegalArgumentException("flap static files must be one of Flap.{SECTIONS,SERVICES,CONFIG,POPULAR_SEARCHES}_JSON");
    }
    StringBuilder sb = new StringBuilder(128);
    sb.append(baseUrl);
    sb.append("/v1/static/");
    sb.append(fileName);

    // A null user is sent as userid 0.
    String userIdAsString = String.valueOf(user == null ? 0 : user.uid);
    SharedPreferences sharedPreferences = app.prefs;
    Locale locale = Locale.getDefault();
    String language = locale.getLanguage();
    String localeString = locale.toString();
    language = resolveLocale(language, localeString);
    // locale_cg is sent for every static file, even though only the content guide also replaces
    // lang and locale with the preference values.
    String contentGuideLocale = sharedPreferences.getString("content_guide_locale", localeString);
    if (fileName.equals("contentGuide.json")) {
      language = sharedPreferences.getString("content_guide_language", language);
      localeString = contentGuideLocale;
    }

    sb.append(StringFormatter.format("?ver=%s&userid=%s&udid=%s&tuuid=%s&device=%s&lang=%s&locale=%s&screensize=%.1f&locale_cg=%s",
        getAppVersion(), userIdAsString, app.getUdid(), app.getTuuid(), UrlUtil.encode(getDeviceDescriptor()), language, localeString, FlipboardApplication.instance.getScreenSize(), contentGuideLocale
    ));
    // Adds bundled=true when the manager is set to use bundled data.
    if (FlipboardManager.useBundledData) {
      sb.append("&bundled=true");
    }

    return appendParams(sb, params);
  }

  /**
   * Constructs a url based on values required by the authentication and all
   * other API requests.
   */
  public final String buildApiUrl(String apiPath, User user,
                                  Object... params) {
    // The user id goes both into the path and into the query; uid 42 gives baseUrl + apiPath +
    // "/42?userid=42&udid=...", and a null user gives "/0" and userid=0.
    SharedPreferences sharedPreferences = app.prefs;
    Locale locale = Locale.getDefault();
    String language = locale.getLanguage();
    String localeString = locale.toString();
    String contentGuideLocale = sharedPreferences.getString("content_guide_locale", localeString);
    // lang always comes from the device locale here; only locale_cg reflects the content guide
    // preference.
    language = resolveLocale(language, localeString);

    StringBuilder sb = new StringBuilder(128);
    sb.append(baseUrl).append(apiPath).append("/");

    String userIdAsString = String.valueOf(user == null ? 0 : user.uid);
    sb.append(userIdAsString);

    sb.append(StringFormatter.format("?userid=%s&udid=%s&tuuid=%s&ver=%s&device=%s&lang=%s&locale=%s&screensize=%.1f&locale_cg=%s",
        userIdAsString, app.getUdid(), app.getTuuid(), getAppVersion(), UrlUtil.encode(getDeviceDescriptor()), language, localeString, FlipboardApplication.instance.getScreenSize(), contentGuideLocale
    ));

    return appendParams(sb, params);
  }

  // params are name/value pairs; a Boolean before a pair adds the pair only when it is true
  private String appendParams(StringBuilder url, Object... params) {
    // Trace: ("a", 1, false, "b", 2, true, "c", null, "d", [x, y]) adds "&a=1", skips b because of
    // false, drops c because its value is null, and adds "&d=x&d=y".
    for (int i = 0; i < params.length; ) {
      Object name = params[i++];
      // A Boolean is read as a flag only in a name slot; as a value, such as "subscribe", true, it
      // is just sent as "true".
      if (name instanceof Boolean) {
        if (Boolean.FALSE.equals(name)) {
          i += 2;
          continue;
        } else {
          name = params[i++];
        }
      }
      // A name with no value after it runs past the end of the array and throws
      // ArrayIndexOutOfBoundsException.
      Object val = params[i++];
      // Null values drop the whole parameter, which lets callers pass optional fields directly.
      if (val != null) {
        // Arrays and lists repeat the name once per element, and an empty one adds nothing; values
        // are URL-encoded, names are not.
        if (val instanceof Object[]) {
          for (Object item : (Object[]) val) {
            url.append("&")
                .append(name)
                .append('=')
                .append(UrlUtil.encode(item.toString()));
          }
        } else if (val instanceof List) {
          for (Object item : (List<?>) val) {
            url.append("&")
                .append(name)
                .append('=')
                .append(UrlUtil.encode(item.toString()));
          }
        } else {
          url.append("&")
              .append(name)
              .append('=')
              .append(UrlUtil.encode(val.toString()));
        }
      }
    }
    // These flags come after the caller's params on every URL built through this method.
    if (app.isFlipster) {
      url.append("&flipster=1");
    }
    if (FlipboardManager.isChinaVariant) {
      url.append("&variant=china");
    }
    return url.toString();
  }

  /**
   * Issues a GET and reports the outcome to the callback: a non-200 status, a success flag of
   * false (with the server's errormessage), a null body, a network error or an IO error all go to
   * onFailure.
   */
  void sendRequest(ResponseCallback callback, String url, FlapRequest request, boolean enableBackoffErrorHandling) {
    try {
      // The reply is read through the request's own openResponseStream, so each request type
      // controls how its body is opened.
      HttpGet httpGet = new HttpGet(url);
      httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
      HttpResponse response = execute(httpGet, enableBackoffErrorHandling);
      StatusLine statusLine = response.getStatusLine();

      ResponseReader reader = new ResponseReader(this, request.openResponseStream(httpGet, response));

      try {
        // The reader is created before the status check so that the finally block closes it on
        // every path, even if a callback throws.
        if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
          String error = "Unexpected response from flap: " + statusLine;
          callback.onFailure(error);
        } else {
          // A reply that is not a ShareParams throws ClassCastException, which is not caught here.
          ShareParams value = (ShareParams) reader.read();
          if (value != null) {
            boolean success = value.getBoolean("success");
            if (success) {
              callback.onSuccess(value);
            } else {
              String errorMessage = value.getString("errormessage");
              callback.onFailure(errorMessage);
            }
          } else {
            String error = "Unexpected null response for: " + url;
            callback.onFailure(error);
          }
        }
      } finally {
        reader.close();
      }

    } catch (NetworkException httpExc) {
      callback.onFailure(httpExc.getMessage());
    } catch (IOException ex) {
      log.error(ex);
      callback.onFailure("unexpected exception: " + ex);
    }
  }

  /**
   * Constructs an ad server url for the given path and user.
   */
  public final String buildAdUrl(String apiPath, User user, Object... params) {
    StringBuilder sb = new StringBuilder(128);
    // On first use the ad base URL is read from the preferences; after that the field is kept and
    // only the listener changes it.
    if (adServerBaseUrl == null) {
      SharedPreferences sharedPreferences = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
      adServerBaseUrl = sharedPreferences.getString("adserver_baseurl", SettingsActivity.getDefaultAdServerBaseUrl());
    }
    sb.append(adServerBaseUrl).append(apiPath);

    // Cached as "MAKER-MODEL", without the device type or SDK level that the device descriptor
    // has.
    if (deviceModelInfo == null) {
      deviceModelInfo = StringFormatter.format("%s-%s", Build.MANUFACTURER, Build.MODEL);
    }

    // The user must not be null, because uid is read directly; the version is URL-encoded here,
    // unlike in the other URL builders.
    sb.append(StringFormatter.format("?device=%s&user_id=%s&model=%s&ver=%s",
        UrlUtil.encode(getDeviceDescriptor()), user.uid, UrlUtil.encode(deviceModelInfo), UrlUtil.encode(getAppVersion())));

    return appendParams(sb, params);
  }

public final SectionContentRequest fetchSectionContent(User user, String sectionServiceId, String sectionId, boolean isPublic, int hoursSinceNow, String eTag, String ifUpdatedSince, long requestTime, int requestType, String requestLevel, ImageUrlsListener<SectionContent> observer) {
		// This method and the three package fetches below only build a request object and pass
		// their arguments on unchanged.
		return new SectionContentRequest(this, user).fetch(sectionServiceId, sectionId,
				isPublic, hoursSinceNow, eTag, ifUpdatedSince,
				requestTime, requestType, requestLevel, observer);
	}

	public final SectionPackageRequest fetchSectionPackage(User user, String sectionServiceId,  String sectionId, long packageUpdatedTime, ResponseCallback callback) {
		return new SectionPackageRequest(this, user).fetch(sectionServiceId, sectionId,
				packageUpdatedTime, callback);
	}

	public final PackagesRequest fetchPackages(User user, String type, long packageUpdatedTime, ResponseCallback callback) {
		return new PackagesRequest(this, user).fetch(type, packageUpdatedTime, callback);
	}

	public final PackageListRequest fetchPackageList(User user, ResponseCallback callback) {
		return new PackageListRequest(this, user)
				.fetch(callback);
	}

  public final void followUser(User user, FeedItem item, Section section, ResponseCallback cb) {
    // The author is followed on the item's own service.
    new ApiRequest(this, user).get(cb, "/v1/social/follow", "target", item.authorId, "service", item.service);
  }

  public final void flag(User user, Section section, FeedItem item, String type, ResponseCallback cb) {
    // A null section gives a null value, so appendParams leaves out the section parameter.
    new ApiRequest(this, user).get(cb, "/v1/social/flag", "type", type, "item", item.id,
        "target", item.authorId, "section", section == null ? null : section.getRemoteId());
  }

  public final SectionUpdater createSectionUpdater(User user) {
    return new SectionUpdater(this, user);
  }

  public final void deleteMagazine(User user, String magazineId, ResponseCallback cb) {
    new ApiRequest(this, user).get(cb, "/v1/curator/delete", "magazine", magazineId);
  }

  public final void promoteMagazine(String service, String remoteId, String url, String title,
                                    String description, boolean force, ResponseCallback cb) {
    // force is always sent as true or false, while a null url, title or description is left out.
    new ApiRequest(this, app.getUser()).get(cb, "/v1/curator/promote", "magazine", remoteId,
        "service", service, "url", url, "title", title, "description", description, "force", force);
  }

  public final void sendShare(User user, String url, String comment, ResponseCallback cb) {
    new ApiRequest(this, user).get(cb, "/v1/social/share", "url", url, "comment", comment);
  }

  public final void fetchApiToken(User user, String clientId, ResponseCallback cb) {
    new ApiTokenRequest(this, user).start(clientId, cb);
  }

  public final void fetchMagazines(User user, ResponseCallback cb) {
    new ApiRequest(this, user).get(cb, "/v1/curator/magazines");
  }

  public final void subscribe(User user, String remoteId, boolean add, ResponseCallback cb) {
    // add is sent as "add=true" or "add=false".
    new ApiRequest(this, user).get(cb, "/v1/social/subscribe", "section", remoteId, "add", add);
  }

  // Each blocked user goes as "<service>:<userId>".
  public final void blockUsers(User user, List<BlockedUser> users, ResponseCallback cb) {
    List<String> ids = new ArrayList<String>();
    for (BlockedUser blocked : users) {
      ids.add(blocked.service + ":" + blocked.userId);
    }
    // A list value makes appendParams repeat "target" once per blocked user, and an empty list
    // sends no target at all.
    new ApiRequest(this, user).get(cb, "/v1/social/block", "target", ids);
  }

  // The click URL comes from the ad itself, so it is sent as it is.
  public final void reportAdClick(String url, ResponseCallback cb) {
    // The request runs through app.runInBackground, so the callback is not called on the calling
    // thread here; the ApiRequest has a null user.
    app.runInBackground(() -> sendRequest(cb, url, new ApiRequest(this, null), true));
  }
}
