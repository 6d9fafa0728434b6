/*
 * Interface FlipboardActivity calls once with the result for the request code this listener was
 * registered under.
 */
package flipboard.activities;

// Receives the result of an activity started through FlipboardActivity.startActivityForResult.
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode);
}
