/*
 * Tests the Google sign-in helper and the Google login of ServiceLoginActivity against the
 * GoogleAuthUtil stub. The test itself is the helper's SignInCallback and records each callback as
 * a string in told: "started", "scope token" or an error message. A failure is injected by setting
 * GoogleAuthUtil.nextError, which the stub throws on the next token request only. Some callbacks
 * arrive from the helper's token thread, so the tests wait for them with await instead of reading
 * told at once.
 */
package flipboard.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;

import flipboard.AppTest;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.app.StringRes;
import flipboard.service.FlipboardManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTest implements SignInCallback {
  /**
   * JUnit builds a new test instance for each test method, so every test gets a fresh activity,
   * helper and told.
   */
  final FlipboardActivity activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
  final GooglePlusSignInHelper helper = new GooglePlusSignInHelper(activity, 1, this);
  /**
   * Synchronized because callbacks from the token thread add to it while the test thread reads it.
   */
  final List<String> told = Collections.synchronizedList(new ArrayList<>());

  public void onTokenReceived(int scopeType, String token) {
    told.add(scopeType + " " + token);
  }

  public void onError(String message) {
    told.add(message);
  }

  public void onSignInStarted() {
    told.add("started");
  }

  /**
   * Throws when told is empty, so call it only after at least one callback.
   */
  String last() {
    return told.get(told.size() - 1);
  }

  /**
   * The stub throws e once. The tests read last() straight after this, so requestToken reports
   * these errors before it returns.
   */
  void failWith(Exception e) {
    GoogleAuthUtil.nextError = e;
    helper.requestToken();
  }

  @Test
  public void connectGivesATokenForEachScopeType() {
    for (int type = 1; type <= 3; type++) {
      new GooglePlusSignInHelper(activity, type, this).connect();
      // Each scope type adds "started" and then a token, two entries per connect; for type 2 that
      // gives a count of 4, with "started" at index 2.
      int count = 2 * type;
      await(() -> told.size() == count);
      assertEquals("started", told.get(count - 2));
      assertTrue(last(), last().startsWith(type + " local-token-"));
    }
    // "started" plus three different tokens: the stub hashes account and scope, so each scope type
    // gets its own token.
    assertEquals(4, told.stream().distinct().count()); // a token of its own for each scope
    new GooglePlusSignInHelper(activity, 4, this).connect();
    // Right after connect() returns, scope type 4 has added nothing.
    assertEquals(6, told.size());
  }

  @Test
  public void tokenErrorsReachTheCallback() {
    failWith(new IOException("offline"));
    assertEquals(activity.getString(StringRes.googleSignInNetworkError), last());
    failWith(new GoogleAuthException("denied"));
    assertEquals(activity.getString(StringRes.googleSignInAuthError), last());
    // The stub wraps this in a RuntimeException, which maps to the generic sign-in error.
    failWith(new IllegalStateException());
    assertEquals(activity.getString(StringRes.googleSignInError), last());

    // Failed attempts count until a token comes: three recovery screens after it, then an error.
    helper.requestToken();
    // The successful request above resets the count; clearing told leaves only the four failures
    // below to check.
    told.clear();
    for (int i = 0; i < 4; i++) {
      failWith(new UserRecoverableAuthException("consent", new Intent("consent")));
    }
    // Recovery screens add nothing to told; only the fourth failure reports the generic error.
    assertEquals(List.of(activity.getString(StringRes.googleSignInError)), told);
    for (int i = 0; i < 3; i++) {
      // One consent screen is started, with request code 7737, for each of the first three
      // failures.
      assertEquals(7737, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
    GoogleAuthUtil.nextError = new GooglePlayServicesAvailabilityException(2, "old", null);
    helper.connect(); // shown from the token thread
    await(() -> ShadowDialog.getLatestDialog() != null);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());

    // Without the USE_CREDENTIALS permission nothing is invalidated; once it is granted, only t2
    // reaches the stub's list.
    helper.clearToken("t1");
    shadowOf(activity.getApplication()).grantPermissions("android.permission.USE_CREDENTIALS");
    helper.clearToken("t2");
    assertEquals(List.of("t2"), GoogleAuthUtil.invalidated);
  }

  @Test
  public void failedConnectionStartsItsResolution() {
    PendingIntent fix = PendingIntent.getActivity(activity, 0, new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
    // The resolution is started as an intent sender with request code 9000 and kept by the helper.
    helper.onConnectionFailed(new ConnectionResult(4, fix));
    assertEquals(9000, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    helper.connect(); // starts the stored resolution again
    // While a resolution is stored, connect() makes no callback at all.
    assertEquals(List.of(), told);
    helper.reconnect();
    // reconnect gives "started" and a token.
    await(() -> told.size() == 2);

    // A resolution that cannot be started: four reconnects, then the error.
    told.clear();
    shadowOf(activity).setThrowIntentSenderException(true);
    for (int i = 0; i < 5; i++) {
      helper.onConnectionFailed(new ConnectionResult(4, fix));
    }
    // Four reconnects give two entries each, plus the one error on the fifth failure: 4 × 2 + 1 =
    // 9.
    await(() -> told.size() == 9);
    assertEquals(1, Collections.frequency(told, activity.getString(StringRes.googleSignInConnectionError)));
    helper.connect(); // then connect() drops the stored result and connects
    // Two more entries: 9 + 2 = 11.
    await(() -> told.size() == 11);
  }

  /**
   * Opens the login for the "googleplus" service and waits until it finishes or starts the consent
   * screen for a result.
   */
  ServiceLoginActivity googleLogin() {
    Intent intent = new Intent().putExtra("service", "googleplus");
    ServiceLoginActivity login = Robolectric.buildActivity(ServiceLoginActivity.class, intent).setup().get();
    await(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivityForResult() != null);
    return login;
  }

  @Test
  public void serviceLoginLogsInWithTheGoogleToken() {
    // a token that needs the user's consent first, then the consent given
    GoogleAuthUtil.nextError = new UserRecoverableAuthException("consent", new Intent("consent"));
    ServiceLoginActivity login = googleLogin();
    // Hands the consent screen back as accepted; the stub's error has been used up, so the retried
    // request gets a token.
    shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, ServiceLoginActivity.RESULT_OK, null);
    await(login::isFinishing);
    assertEquals(ServiceLoginActivity.RESULT_OK, shadowOf(login).getResultCode());
    int uid = FlipboardManager.instance.getUser().uid;
    // A uid of 0 would mean no user is logged in.
    assertNotEquals(0, uid);
    googleLogin(); // a logged-in user connects the account
    // The second login has no consent step and, because a user is logged in, connects the account
    // on the server instead.
    assertTrue(server.calls.stream().anyMatch(c -> c.get("path").endsWith("connectWithSSOWithToken")
        && "googleplus".equals(c.get("username"))));
  }
}
