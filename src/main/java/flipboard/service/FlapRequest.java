/*
 * A subclass method calls get(), which stores the URL and callback and starts the request at once;
 * the background task runs execute(), which passes both to FlapService.sendRequest. Every get
 * overwrites url and callback, so one instance carries one call at a time. as() adapts a typed
 * listener to the callback through the shared GSON.
 */
package flipboard.service;

import com.google.gson.Gson;

import flipboard.json.ShareParams;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * One API call bound to a service and a user: get() builds its URL, start() sends it in the
 * background in a session of the user and sendRequest reports the answer to the callback.
 */
public abstract class FlapRequest {
  final FlapService flap;
  final User user;
  String url;
  ResponseCallback callback;

  FlapRequest(FlapService flap, User user) {
    this.flap = flap;
    this.user = user;
  }

  protected void execute() {
    flap.sendRequest(callback, url, this, true);
  }

  // A request for a user runs in a session of that user, so cancelRequestsFor silences it.
  void start() {
    // With no user there is no session, and the callback is used unguarded.
    final FlapSession session = user == null ? null : flap.openSession(user);
    if (session != null) {
      // The callback is wrapped before the task is queued, so execute always sees the guarded
      // callback.
      callback = session.guard(callback);
    }
    FlipboardManager.instance.runInBackground(new Runnable() {
      @Override
      public void run() {
        try {
          execute();
        } finally {
          // The session is closed even when execute throws, so an exception does not leave it
          // pending.
          if (session != null) {
            session.close();
          }
        }
      }
    });
  }

  /**
   * Sends path with the name/value pairs (see FlapService.buildApiUrl) and reports to cb.
   */
  void get(ResponseCallback cb, String path, Object... params) {
    url = flap.buildApiUrl(path, user, params);
    callback = cb;
    start();
  }

  InputStream openResponseStream(HttpGet get, HttpResponse response) throws IOException {
    HttpEntity entity = response.getEntity();
    // A response without a body reads as FlapService.emptyStream instead of null.
    return entity == null ? FlapService.emptyStream : entity.getContent();
  }

  /**
   * Converts the answer's value under key (the whole answer when key is null) to type for l.
   */
  static <T> ResponseCallback as(final Type type, final String key, final ImageUrlsListener<T> l) {
    return new ResponseCallback() {
      @Override
      public void onSuccess(ShareParams result) {
        Gson gson = ShareParams.GSON;
        // Round-tripping through a JSON tree turns the map into the requested type; with the key
        // "feed", only that entry is converted.
        T value = gson.fromJson(gson.toJsonTree(key == null ? result : result.get(key)), type);
        l.onImageUrls(value);
      }

      @Override
      public void onFailure(String error) {
        l.onFailure(error);
      }
    };
  }
}
