package flipboard.activities;

import android.os.Bundle;

import flipboard.service.FlipboardManager;

// Shows the titles of the user's sections.
public class TOCActivity extends FlipboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLines(sectionTitles());
    }

    static String[] sectionTitles() {
        return FlipboardManager.instance.getUser().sections.stream().map(s -> s.getMeta().title).toArray(String[]::new);
    }
}
