/*
 * Both login paths end in loggedIn. For most services, a button calls loginWithService and takes
 * the user id from the ShareParams result. For googleplus, GooglePlusSignInHelper connects at
 * once; onTokenReceived sends the token to loginWithSso or connectWithSso, and onImageUrls gets
 * the Feed whose userid is used. loggedIn updates the user on the main thread, sets RESULT_OK and
 * finishes. Failures on either path become error toasts.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import flipboard.json.ShareParams;
import flipboard.model.Feed;
import flipboard.model.FeedItem4;
import flipboard.service.FlipboardManager;
import flipboard.service.ImageUrlsListener;
import flipboard.service.LoginObserver;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.GooglePlusSignInHelper;
import flipboard.util.SignInCallback;

// Logs the user in to the service named by the "service" extra and returns RESULT_OK on success;
// Google+ signs in through GooglePlusSignInHelper and logs in to the server with its token.
public class ServiceLoginActivity extends FlipboardActivity implements SignInCallback, ImageUrlsListener<Feed> {
    /**
     * Created only on the googleplus path.
     */
    private GooglePlusSignInHelper googleSignIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String service = getIntent().getStringExtra("service");
        if ("googleplus".equals(service)) {
            showLines(service);
            // This activity is both the helper's context and the SignInCallback it reports to.
            googleSignIn = new GooglePlusSignInHelper(this, 1, this);
            googleSignIn.connect();
            // Returns before the login button is built, because Google sign-in starts without a
            // tap.
            return;
        }
        Button login = new Button(this);
        login.setText("Log in");
        login.setOnClickListener(view -> logIn(service));
        showLines(service).addView(login);
    }

    private void logIn(String service) {
        FlipboardManager manager = FlipboardManager.instance;
        // A bare FeedItem4 whose only field is the service name as its id.
        FeedItem4 item = new FeedItem4();
        item.id = service;
        manager.loginWithService(manager.getUser(), item, service, null, new LoginObserver() {
            @Override
            public void onSuccess(ShareParams result) {
                // The server's userid field becomes the local uid.
                loggedIn(service, result.getInt("userid"));
            }

            @Override
            public void onFailure(String error) {
                // Posted because a toast must be shown on the main thread.
                manager.postOnMainThread(() -> getToaster().showError(error));
            }
        });
    }

    private void loggedIn(String service, int uid) {
        FlipboardManager manager = FlipboardManager.instance;
        // The user changes, setResult and finish all run on the main thread in that order.
        // setResult has to come before finish for the caller to receive RESULT_OK.
        manager.postOnMainThread(() -> {
            // The account the server answers with is the user's now, with a section of the service.
            User user = manager.getUser();
            user.uid = uid;
            // The section's remote id is "auth/" plus the service name, for example
            // "auth/googleplus".
            user.addSection(new Section("auth/" + service, service, service, null, false), true);
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void onTokenReceived(int scopeType, String token) {
        FlipboardManager manager = FlipboardManager.instance;
        // An anonymous user is logged in through SSO, while an existing account is connected to
        // the service instead. Either call reports back to this activity through onImageUrls or
        // onFailure.
        if (manager.getUser().isAnonymous()) {
            manager.loginWithSso("googleplus", token, this);
        } else {
            manager.connectWithSso("googleplus", token, this);
        }
    }

    @Override
    public void onImageUrls(Feed result) {
        // The Feed returned by the SSO call carries the account's userid.
        loggedIn("googleplus", result.userid);
    }

    @Override
    public void onFailure(String error) {
        onError(error);
    }

    @Override
    public void onError(String message) {
        FlipboardManager.instance.postOnMainThread(() -> getToaster().showError(message));
    }

    @Override
    public void onSignInStarted() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the helper's recovery (7737) and resolution (9000) results: a completed recovery asks
        // for the token again, since the client is still connected
        if (requestCode == 7737 && resultCode == RESULT_OK) {
            FlipboardManager.instance.runInBackground(googleSignIn::requestToken);
        } else if (requestCode == 7737 || requestCode == 9000) {
            // Any other outcome for these two codes, including a cancelled recovery, makes the
            // helper reconnect.
            googleSignIn.reconnect();
        }
    }
}
