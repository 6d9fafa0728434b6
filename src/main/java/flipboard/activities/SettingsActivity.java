/*
 * Exposes the default server and ad server base URLs as statics for other code, and shows both on
 * a plain screen, one per line.
 */
package flipboard.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// Holds the default server base URLs (placeholders; the server_baseurl preference overrides them) and shows them.
public class SettingsActivity extends Activity {
    /**
     * A mutable static, so other code can replace the default while the app runs.
     */
    public static String defaultServerBaseUrl = "https://flap.example";

    public static String getDefaultAdServerBaseUrl() {
        return "https://ads.example";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(defaultServerBaseUrl + "\n" + getDefaultAdServerBaseUrl());
        setContentView(text);
    }
}
