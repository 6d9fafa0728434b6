/*
 * Reads three intent extras and shows them as lines of text.
 */
package flipboard.activities;

import android.os.Bundle;

// Shows the promotion offer for a shared magazine: its target, item count and link.
public class SharePromoteActivity extends FlipboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty bundle when no extras were sent. Missing strings then come back
        // as null and the item count as 0.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : Bundle.EMPTY;
        showLines(extras.getString("flipboard.extra.magazine.target"),
                String.valueOf(extras.getInt("flipboard.extra.magazine.num.items")),
                extras.getString("flipboard.extra.reference.link"));
    }
}
