/*
 * Dispatches an incoming link and then closes. A section link starts FeedActivity with the id, and
 * any other link goes to an app that can view it.
 */
package flipboard.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import flipboard.activities.FeedActivity;

// Opens what a notification's deep link names: flipboard://section/<remoteId> opens that section, any other link is viewed.
public class FlipboardUrlHandler extends Activity {
    private static final String SECTION_PREFIX = "flipboard://section/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        if (link != null && link.toString().startsWith(SECTION_PREFIX)) {
            String remoteId = Uri.decode(link.toString().substring(SECTION_PREFIX.length()));
            startActivity(new Intent(this, FeedActivity.class).putExtra("section_id", remoteId));
        } else if (link != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, link));
        }
        // Reached on every path, a null link included, so this activity never stays open.
        finish();
    }
}
