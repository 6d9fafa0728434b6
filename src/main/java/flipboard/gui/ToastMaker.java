/*
 * Wraps Toast for one context: errors are shown long and plain messages short. The static
 * showError reaches an activity's own ToastMaker on the UI thread.
 */
package flipboard.gui;

import android.content.Context;
import android.widget.Toast;

import flipboard.activities.FlipboardActivity;

// Shows messages and errors as toasts.
public class ToastMaker {
    private final Context context;

    public ToastMaker(Context context) {
        this.context = context;
    }

    /** Callable from any thread: the toast is shown on the main thread. */
    public static void showError(FlipboardActivity activity, String message) {
        activity.runOnUiThread(() -> activity.getToaster().showError(message));
    }

    public void showError(String message) {
        // LENGTH_LONG keeps errors on screen longer than plain messages.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
