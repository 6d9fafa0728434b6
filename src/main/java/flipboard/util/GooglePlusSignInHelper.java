/*
 * Signs a user in to Google+ and fetches an OAuth token whose scope set depends on authScopeType:
 * 1 for login, 2 for sharing, 3 for YouTube. connect() either starts a plain PlusClient connection
 * or replays a resolution saved by onConnectionFailed, which needs the context to be an Activity.
 * onConnected tells the callback that sign-in started and hands a TokenRequestTask built on this
 * helper to the background runner. requestToken reports the token or a localized error to the
 * callback, and on success clears the default account and disconnects. connectAttempts and
 * tokenAttempts cap retry loops.
 */
package flipboard.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;

import flipboard.app.StringRes;
import flipboard.service.FlipboardManager;

import java.io.IOException;

/**
 * Signs the user in with Google+ and obtains an OAuth token for the requested scopes.
 */
public final class GooglePlusSignInHelper implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {
    private Context context;
    private SignInCallback callback;
    private PlusClient plusClient;
    private Logger log = Logger.create("GooglePlusSignInClient");
    // The connection resolution result from a previous failed connect attempt.
    private ConnectionResult resolutionResult;
    // The scope type.
    private int authScopeType;
    // Number of reconnect attempts after a resolution could not be started
    int connectAttempts = 0;
    // Number of token requests made
    int tokenAttempts = 0;

    /**
     * Each scope type gets a PlusClient built with this helper as both the connection and failure
     * listener. Any type other than 1, 2 or 3 leaves plusClient null, so connect() then does
     * nothing.
     */
    public GooglePlusSignInHelper(Context context, int authScopeType, SignInCallback callback) {
        this.context = context;
        this.callback = callback;
        this.authScopeType = authScopeType;
        switch (this.authScopeType) {
            case 1: // login
                plusClient = new PlusClient.Builder(context, this, this)
                        .setScopes("https://www.googleapis.com/auth/plus.login",
                                "https://www.googleapis.com/auth/plus.me",
                                "https://www.googleapis.com/auth/plus.profile.emails.read")
                        .build();
                break;

            case 2: // share
                plusClient = new PlusClient.Builder(context, this, this)
                        .setScopes("https://www.googleapis.com/auth/plus.login",
                                "https://www.googleapis.com/auth/plus.me",
                                "https://www.googleapis.com/auth/plus.stream.read",
                                "https://www.googleapis.com/auth/plus.stream.write",
                                "https://www.googleapis.com/auth/plus.circles.read",
                                "https://www.googleapis.com/auth/plus.stream.write",
                                "https://www.googleapis.com/auth/plus.circles.write")
                        .build();
                break;

            case 3: // YouTube
                plusClient = new PlusClient.Builder(context, this, this)
                        .setScopes("https://www.googleapis.com/auth/plus.login",
                                "https://gdata.youtube.com")
                        .build();
                break;
        }
    }

    /**
     * Try to sign in the user.
     */
    public void connect() {
        if (plusClient != null) {
            // With no saved resolution this connects directly. Otherwise it launches the
            // resolution UI saved from the last failure, and the Activity receives the outcome
            // under request code 9000.
            if (resolutionResult == null) {
                plusClient.connect();
            } else {
                try {
                    resolutionResult.startResolutionForResult((Activity) context, 9000);
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution intent cannot be sent, the saved result is dropped so the
                    // next call takes the plain connect path.
                    resolutionResult = null;
                    plusClient.connect();
                }
            }
        }
    }

    // Forget any pending resolution and connect if not connected
    public void reconnect() {
        // Clearing the saved resolution makes later connect() calls connect directly instead of
        // relaunching the old resolution UI.
        resolutionResult = null;
        if (!plusClient.isConnected()) {
            plusClient.connect();
        }
    }

    /**
     * Notifies the callback and requests the token in the background.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // The callback hears about sign-in before any token exists; the token or error arrives
        // later from requestToken.
        callback.onSignInStarted();
        StringBuffer loggedInfo = new StringBuffer();
        if (plusClient.getCurrentPerson() != null) {
            loggedInfo.append(plusClient.getCurrentPerson()
                    .getDisplayName());
        }

        // The token fetch is handed to the background runner because GoogleAuthUtil.getToken
        // blocks on network I/O.
        FlipboardManager.instance.runInBackground(new TokenRequestTask(this));
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Requests an OAuth token for the scope type and hands it to the callback.
     */
    public void requestToken() {
        // Scope strings for GoogleAuthUtil begin with "oauth2:" and list scopes separated by
        // spaces. Type 1 uses the plain form with three scopes. Types 2 and 3 append their scopes
        // to the server client-id prefix.
        StringBuffer loginScope = new StringBuffer(
                "oauth2:https://www.googleapis.com/auth/plus.login "
                        + "https://www.googleapis.com/auth/plus.me "
                        + "https://www.googleapis.com/auth/plus.profile.emails.read");
        StringBuffer serverScope = new StringBuffer(
                "oauth2:server:client_id:YOUR_CLIENT_ID.apps.googleusercontent.com:api_scope:");
        String scope = "";
        switch (authScopeType) {
            case 1:
                scope = loginScope.toString();
                break;

            case 2:
                scope = serverScope.append("https://www.googleapis.com/auth/plus.login ")
                        .append("https://www.googleapis.com/auth/plus.me ")
                        .append("https://www.googleapis.com/auth/plus.stream.read ")
                        .append("https://www.googleapis.com/auth/plus.stream.write ")
                        .append("https://www.googleapis.com/auth/plus.circles.read ")
                        .append("https://www.googleapis.com/auth/plus.stream.write ")
                        .append("https://www.googleapis.com/auth/plus.circles.write")
                        .toString();
                break;

            case 3:
                scope = serverScope.append("https://www.googleapis.com/auth/plus.login ")
                        .append("https://gdata.youtube.com")
                        .toString();
                break;

            default:
                // Unlike the constructor, an unknown scope type here fails with a RuntimeException
                // instead of being ignored.
                throw new RuntimeException("The Google Sign-in authScopeType " + authScopeType + " is NOT supported");
        }

        String token = null;
        try {
            // The counter goes up before each request and is reset only after a token arrives, so
            // it counts consecutive failed tries.
            tokenAttempts++;
            // getToken uses the account the PlusClient signed in with. Together with the network
            // call, this means the client must still be connected when this runs.
            token = GoogleAuthUtil.getToken(context, plusClient.getAccountName(), scope);
            callback.onTokenReceived(authScopeType, token);

            // After a token arrives, the saved resolution is dropped. clearDefaultAccount plus
            // disconnect makes the next sign-in ask for an account again instead of reusing this
            // one.
            resolutionResult = null;
            if (plusClient.isConnected()) {
                plusClient.clearDefaultAccount();
                plusClient.disconnect();
            }
            tokenAttempts = 0;
        } catch (GooglePlayServicesAvailabilityException playEx) {
            // 7737 is also the request code for the recovery intent below, so the Activity gets
            // both results under one code. The dialog is built and shown on the main thread.
            FlipboardManager.instance.postOnMainThread(() -> {
                Dialog alert = GooglePlayServicesUtil.getErrorDialog(playEx.getConnectionStatusCode(),
                        (Activity) context,
                        7737);
                alert.show();
            });
        } catch (IOException transientEx) {
            // IOException marks a network problem and is reported as such, with no retry.
            String msg = context.getResources().getString(StringRes.googleSignInNetworkError);
            callback.onError(msg);

        } catch (UserRecoverableAuthException e) {
            log.warning("Google Plus UserRecoverableAuthException " + plusClient.getAccountName()
                    + ",  Message is " + e.toString());
            // Worked count: tries 1, 2 and 3 each launch the recovery intent, while the fourth
            // consecutive failure (tokenAttempts 4) reports an error instead.
            if (tokenAttempts > 3) {
                // avoid the authorization loop
                String msg = context.getResources().getString(StringRes.googleSignInError);
                callback.onError(msg);
            } else {
                ((Activity) context).startActivityForResult(e.getIntent(), 7737);
            }
        } catch (GoogleAuthException authEx) {
            // Any other auth failure is treated as final and reported with the auth-error message.
            log.warning("Google Plus GoogleAuthException " + plusClient.getAccountName()
                    + ",  Message is " + authEx.toString());

            String msg = context.getResources().getString(StringRes.googleSignInAuthError);
            callback.onError(msg);
        } catch (Exception e) {
            // This catch-all turns any other exception, including runtime ones, into the generic
            // sign-in error.
            e.printStackTrace();
            log.warning("Google Plus Exception " + plusClient.getAccountName());

            String msg = context.getResources().getString(StringRes.googleSignInError);
            callback.onError(msg);
        }
    }

    /**
     * Handles a failed connection attempt.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The resolution launched here returns to the Activity under the same request code 9000
        // that connect() uses.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult((Activity) context, 9000);
            } catch (IntentSender.SendIntentException e) {
                // The resolution could not be started; connect again.
                if (connectAttempts > 3) {
                    // avoid the authorization loop
                    String msg = context.getResources().getString(StringRes.googleSignInConnectionError);
                    callback.onError(msg);
                } else {
                    connectAttempts++;
                    plusClient.connect();
                }
            }
        }
        // The result is saved even when it has no resolution or the resolution was just launched,
        // so the next connect() goes down the resolution path.
        resolutionResult = result;
    }

    /**
     * Invalidates the given Google token.
     */
    public void clearToken(String token) {
        // Holding either permission is enough. Without both, the token is left valid and nothing
        // is reported.
        if (AndroidUtil.hasPermission(context, Manifest.permission.MANAGE_ACCOUNTS) ||
                AndroidUtil.hasPermission(context, Manifest.permission.USE_CREDENTIALS)) {
            GoogleAuthUtil.invalidateToken(context, token);
        }
    }
}
