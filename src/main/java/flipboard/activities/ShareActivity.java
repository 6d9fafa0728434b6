/*
 * startForMagazine opens this screen with the magazine's and the section's remote ids, and
 * onCreate shows the magazine id with a Share button. A tap looks the magazine up on the current
 * user and builds ShareParams naming it. It then passes a share target from ShareUtil to
 * FlipboardManager.shareToService for the magazine's service. An id the user has no magazine for
 * is logged, and nothing is shared.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import flipboard.json.ShareParams;
import flipboard.model.FeedItem4;
import flipboard.model.Magazine;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.Logger;
import flipboard.util.ShareUtil;

// Shares the magazine named by the "magazine_id" extra to its service.
public class ShareActivity extends FlipboardActivity {
    public static final Logger log = Logger.create("share");

    public static void startForMagazine(FlipboardActivity activity, Magazine magazine, Section section) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("magazine_id", magazine.remoteId);
        intent.putExtra("section_id", section.getRemoteId());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String magazineId = getIntent().getStringExtra("magazine_id");
        Button share = new Button(this);
        share.setText("Share");
        // The id is read once in onCreate and captured by the click handler.
        share.setOnClickListener(view -> share(magazineId));
        showLines(magazineId).addView(share);
    }

    private void share(String magazineId) {
        FlipboardManager manager = FlipboardManager.instance;
        User user = manager.getUser();
        // The lookup runs at tap time, so a magazine removed after the screen opened is caught by
        // the null check below.
        Magazine magazine = user.getMagazine(magazineId);
        if (magazine == null) {
            log.warning("no magazine %s", magazineId);
            return;
        }
        ShareParams params = new ShareParams();
        params.put("magazine", magazineId);
        FeedItem4 item = new FeedItem4();
        // The item's id is the remote id of the user's stored magazine.
        item.id = magazine.remoteId;
        manager.shareToService(user, item, magazine.service, ShareUtil.createShareTarget(params, magazine));
    }
}
