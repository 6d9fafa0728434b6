/*
 * Opens a screen that lists the user's section titles, reusing TOCActivity's title list but adding
 * no tap handling.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;

// Lists the user's section titles.
public class ContentDrawerActivity extends FlipboardActivity {
    public static void start(FlipboardActivity activity, int page) {
        activity.startActivity(new Intent(activity, ContentDrawerActivity.class).putExtra("page", page));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The titles are joined into one string, so they all sit in a single TextView, one title
        // per text line, not one row each.
        showLines(String.join("\n", TOCActivity.sectionTitles()));
    }
}
