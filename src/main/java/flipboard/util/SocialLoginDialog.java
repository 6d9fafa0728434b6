/*
 * Confirm dialog for a social action that needs a login. The negative button opens the content
 * drawer for the flipboard service, or starts that service's login screen, whose listener retries
 * the action. The positive and neutral buttons give up and set the item's social state to the
 * opposite of pending.
 */
package flipboard.util;

import android.app.DialogFragment;
import android.content.Intent;

import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.gui.dialog.ConfirmDialog;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class SocialLoginDialog extends ConfirmDialog {
    final FeedItem item;
    final boolean pending;
    final ConfigService config;
    final FlipboardActivity activity;
    final Section section;

    SocialLoginDialog(FeedItem item, ConfigService config, FlipboardActivity activity,
            Section section) {
        this.item = item;
        // pending is always true, so giving up calls setSocialState(false), while a retry after
        // login passes true.
        this.pending = true;
        this.config = config;
        this.activity = activity;
        this.section = section;
    }

    @Override
    public final void onPositive(DialogFragment dialogFragment) {
        this.item.setSocialState(!this.pending);
    }

    @Override
    public final void onNegative(DialogFragment dialogFragment) {
        // The flipboard service skips the login screen and opens the drawer at 0; no result
        // listener is set, so the item's state is left unchanged.
        if (config.id.equals("flipboard")) {
            ContentDrawerActivity.start(this.activity, 0);
            return;
        }
        Intent intent = new Intent(this.activity, ServiceLoginActivity.class);
        intent.putExtra("service", config.id);
        intent.putExtra("viewSectionAfterSuccess", false);
        intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialAction");
        this.activity.startActivityForResult(intent, 201, new SocialLoginResultListener(this));
    }

    @Override
    public final void onNeutral(DialogFragment dialogFragment) {
        this.item.setSocialState(!this.pending);
    }
}
