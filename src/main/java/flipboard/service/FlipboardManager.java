/*
 * Construction counts the session, loads the user and starts fetching the app config; afterwards
 * the object hands out the user, config, ids and settings. Background work goes through
 * runInBackground, which counts running tasks for isBusy, and UI work goes through
 * postOnMainThread. Stable device ids are generated once and kept in the same preferences as the
 * settings.
 */
package flipboard.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;

import flipboard.util.Logger;

/**
 * The app's service: the user, the app config from the server, settings, and the threads work
 * runs on.
 */
public class FlipboardManager extends FlapService {
  /**
   * AdImage.click, AppConfig.isLoggedIn, FlapRequest.start and DialogHelper.finishSetup read this,
   * so it must be assigned before they run.
   */
  public static FlipboardManager instance;
  public static boolean isChinaVariant;
  public static boolean useBundledData;
  public static boolean restrictedMode;
  public static boolean linksDisabled;

  public boolean isFlipster;
  public boolean isBeta;
  public final SharedPreferences prefs;
  public String sourceUrl;
  /**
   * A daemon timer, so its thread does not keep the process alive.
   */
  public final Timer timer = new Timer(true);

  /**
   * A cached pool, so tasks never queue behind one another and idle threads are reused.
   */
  final ExecutorService executor = Executors.newCachedThreadPool();
  final Handler mainHandler = new Handler(Looper.getMainLooper());
  final AtomicInteger busy = new AtomicInteger();
  final SessionInfo sessionInfo = new SessionInfo();
  final UploadManager uploadManager = new UploadManager();
  private User user;
  /**
   * Volatile because the background loader writes it and other threads read it.
   */
  private volatile AppConfig appConfig;
  private volatile boolean loadingConfig;
  private Context currentContext;

  public FlipboardManager(Context context) {
    super(context, new BasicCookieStore());
    prefs = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
    // Counts constructions across launches: the stored count is raised and saved before anything
    // else loads.
    int sessions = prefs.getInt("session_count", 0) + 1;
    prefs.edit().putInt("session_count", sessions).apply();
    sessionInfo.count = String.valueOf(sessions);
    user = User.load(this);
    loadConfig();
  }

  /**
   * Fetches config.json from the server in the background; isReady() once it has arrived.
   */
  void loadConfig() {
    // Skips a second fetch while one is in flight, since isReady may call this repeatedly.
    if (loadingConfig) {
      return;
    }
    loadingConfig = true;
    runInBackground(new Runnable() {
      @Override
      public void run() {
        try {
          HttpResponse response = execute(new HttpGet(buildStaticFileUrl("config.json", user)));
          // Only a 200 answer is parsed; any other status leaves appConfig as it was, so isReady
          // keeps retrying.
          if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            appConfig = new Gson().fromJson(new InputStreamReader(response.getEntity().getContent(), "UTF-8"), AppConfig.class);
          }
        } catch (Exception e) {
          log.warning("config not loaded: %s", e);
        } finally {
          // Reset even on failure, so a later isReady can start a new fetch.
          loadingConfig = false;
        }
      }
    });
  }

  /**
   * Asks for the config again while it is missing, so a server that comes up later is used.
   */
  public boolean isReady() {
    if (appConfig == null) {
      loadConfig();
    }
    return appConfig != null;
  }

  public boolean needsSetup() {
    // A user with no sections yet needs the first-run setup.
    return user.sections.isEmpty();
  }

  public AppConfig getAppConfig() {
    return appConfig;
  }

  public User getUser() {
    return user;
  }

  public void resetUser() {
    // Requests still running for the old user are cancelled before its stored id and sections are
    // cleared and a fresh user is loaded.
    cancelRequestsFor(user);
    prefs.edit().remove("uid").remove("sections").apply();
    user = User.load(this);
  }

  public FlipboardManager getApiClient() {
    return this;
  }

  public UploadManager getUploadManager() {
    return uploadManager;
  }

  public SessionInfo getSessionInfo() {
    return sessionInfo;
  }

  public String getUdid() {
    return getId("udid");
  }

  public String getTuuid() {
    return getId("tuuid");
  }

  private synchronized String getId(String key) {
    String id = prefs.getString(key, null);
    if (id == null) {
      // Generated on the first request and stored, so later launches return the same id.
      id = UUID.randomUUID().toString();
      prefs.edit().putString(key, id).apply();
    }
    return id;
  }

  public String getEdition() {
    // Falls back to the default locale's string, such as en_US, when no edition is stored.
    return prefs.getString("content_guide_locale", Locale.getDefault().toString());
  }

  /**
   * A path starting with '/' is taken as relative to the server's base URL.
   */
  public String resolveUrl(String url) {
    // For example "/v1/x" becomes baseUrl + "/v1/x"; full URLs and null pass through unchanged.
    return url != null && url.startsWith("/") ? baseUrl + url : url;
  }

  /**
   * Local sections live on the device: their remote ids start with "local/".
   */
  public boolean isLocalSection(String remoteId) {
    return remoteId != null && remoteId.startsWith("local/");
  }

  public void onTocBuilt() {
    user.saveSections();
  }

  public void onTocShown() {
    prefs.edit().putBoolean("fresh_user", false).apply();
  }

  /**
   * True while background work is running.
   */
  public boolean isBusy() {
    return busy.get() > 0;
  }

  public void runInBackground(final Runnable task) {
    // Counted before submission, so isBusy is true from the moment the task is queued until it
    // finishes, even if it throws.
    busy.incrementAndGet();
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          task.run();
        } finally {
          busy.decrementAndGet();
        }
      }
    });
  }

  public void postOnMainThread(Runnable task) {
    mainHandler.post(task);
  }

  public Context getCurrentContext() {
    return currentContext;
  }

  public void setCurrentContext(Context context) {
    currentContext = context;
  }

  public void launchActivity(Class<?> activity, Bundle extras) {
    // Prefers the screen last set by setCurrentContext, or else the service's own context.
    Context from = currentContext != null ? currentContext : context;
    Intent intent = new Intent(from, activity).putExtras(extras);
    if (!(from instanceof Activity)) {
      // Starting an activity from a context that is not an activity requires
      // FLAG_ACTIVITY_NEW_TASK.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    from.startActivity(intent);
  }
}
