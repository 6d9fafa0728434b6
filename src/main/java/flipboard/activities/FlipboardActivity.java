/*
 * Every screen extends this class. onResume and onPause keep the active flag and
 * FlipboardManager's current context pointing at the screen in front. startActivityForResult
 * stores one listener per request code, and onActivityResult removes that listener and calls it
 * once. showLines replaces the screen's content with a column of TextViews, which subclasses then
 * find by index or add to.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.gui.ToastMaker;
import flipboard.service.FlipboardManager;

import java.util.HashMap;
import java.util.Map;

// Base of the app's screens: tracks whether it is in front, hands results to listeners and lays out plain text.
public class FlipboardActivity extends Activity {
    private final ToastMaker toaster = new ToastMaker(this);
    private final Map<Integer, ActivityResultListener> resultListeners = new HashMap<>();
    /**
     * True only between onResume and onPause.
     */
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public ToastMaker getToaster() {
        return toaster;
    }

    public void startActivityForResult(Intent intent, int requestCode, ActivityResultListener listener) {
        // A second request with the same code replaces the earlier listener, so only the latest is
        // told.
        resultListeners.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // remove makes each listener one-shot. Results for codes with no listener only reach super
        // and subclass overrides.
        ActivityResultListener listener = resultListeners.remove(requestCode);
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        FlipboardManager.instance.setCurrentContext(this);
    }

    @Override
    protected void onPause() {
        active = false;
        // Clearing the context keeps the manager from pointing at a screen that is no longer in
        // front.
        FlipboardManager.instance.setCurrentContext(null);
        super.onPause();
    }

    // Shows one TextView per line in a vertical column and returns the column.
    protected LinearLayout showLines(String... lines) {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        for (String line : lines) {
            TextView text = new TextView(this);
            text.setText(line);
            column.addView(text);
        }
        // Replaces any content set earlier. When no lines are passed, the column is empty and the
        // caller can still add views to it.
        setContentView(column);
        return column;
    }
}
