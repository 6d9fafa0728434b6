package flipboard.activities;

import android.os.Bundle;
import android.widget.Button;

import flipboard.json.ShareParams;
import flipboard.model.FeedItem4;
import flipboard.service.FlipboardManager;
import flipboard.service.LoginObserver;
import flipboard.service.Section;
import flipboard.service.User;

// Logs the user in to the service named by the "service" extra and returns RESULT_OK on success.
public class ServiceLoginActivity extends FlipboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String service = getIntent().getStringExtra("service");
        Button login = new Button(this);
        login.setText("Log in");
        login.setOnClickListener(view -> logIn(service));
        showLines(service).addView(login);
    }

    private void logIn(String service) {
        FlipboardManager manager = FlipboardManager.instance;
        FeedItem4 item = new FeedItem4();
        item.id = service;
        manager.loginWithService(manager.getUser(), item, service, null, new LoginObserver() {
            @Override
            public void onSuccess(ShareParams result) {
                manager.postOnMainThread(() -> {
                    // The account the server answers with is the user's now, with a section of the service.
                    User user = manager.getUser();
                    user.uid = result.getInt("userid");
                    user.addSection(new Section("auth/" + service, service, service, null, false), true);
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void onFailure(String error) {
                manager.postOnMainThread(() -> getToaster().showError(error));
            }
        });
    }
}
