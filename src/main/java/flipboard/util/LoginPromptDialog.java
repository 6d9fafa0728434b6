/*
 * Confirm dialog whose negative button starts the login screen for the stored service config. A
 * result listener then resumes the share flow with the stored activity, section and item once the
 * login succeeds.
 */
package flipboard.util;

import android.app.DialogFragment;
import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.gui.dialog.ConfirmDialog;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class LoginPromptDialog extends ConfirmDialog {
    final FlipboardActivity activity;
    final ConfigService config;
    final Section section;
    final FeedItem item;

    LoginPromptDialog(FlipboardActivity activity, ConfigService config, Section section, FeedItem item) {
        this.activity = activity;
        this.config = config;
        this.section = section;
        this.item = item;
    }

    @Override
    public final void onNegative(DialogFragment dialogFragment) {
        Intent intent = new Intent(this.activity, ServiceLoginActivity.class);
        intent.putExtra("service", this.config.id);
        intent.putExtra("viewSectionAfterSuccess", false);
        intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialAction");
        // Request code 201 and the listener tie the login result back to this dialog; the listener
        // reads activity, section and item from these fields.
        this.activity.startActivityForResult(intent, 201, new LoginPromptResultListener(this));
    }
}
