/*
 * Reports whether the device has an active connection, and sends HTTP requests through one shared
 * client whose pooled connection manager serves several threads at once. Transport errors come
 * back as the unchecked NetworkException.
 */
package flipboard.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * Connectivity state and the one HTTP client the app sends its requests through.
 */
public final class NetworkUtil {
  public static NetworkUtil instance;

  final ConnectivityManager connectivity;
  final DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());

  public NetworkUtil(Context context) {
    connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public boolean isConnected() {
    NetworkInfo info = connectivity.getActiveNetworkInfo();
    // No active network gives null, which counts as disconnected.
    return info != null && info.isConnected();
  }

  public boolean isWifiConnected() {
    NetworkInfo info = connectivity.getActiveNetworkInfo();
    // A connection counts as Wi-Fi only when the active network's type is TYPE_WIFI, so mobile
    // data returns false.
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  /**
   * Unless streamResponse is set, the body is read in full so the connection is freed at once.
   */
  public HttpResponse execute(HttpRequest request, HttpContext context, boolean retry, boolean streamResponse) {
    try {
      // The request must be an HttpUriRequest, since it is cast here.
      HttpResponse response = client.execute((HttpUriRequest) request, context);
      if (!streamResponse && response.getEntity() != null) {
        // BufferedHttpEntity reads the whole body into memory now, and the body can then be read
        // more than once.
        response.setEntity(new BufferedHttpEntity(response.getEntity()));
      }
      return response;
    } catch (IOException e) {
      // The IOException is wrapped with its toString as the message, so callers need no checked
      // exception handling.
      throw new NetworkException(e.toString(), e);
    }
  }
}
