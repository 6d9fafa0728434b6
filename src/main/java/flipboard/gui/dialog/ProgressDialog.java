/*
 * Stores the message, the indeterminate flag and a cancel listener until onCreateDialog builds the
 * platform ProgressDialog. A string message wins over a resource id, and with neither the dialog
 * has no message. Cancelling runs the fragment's own cancel handling and then the stored listener,
 * which is how FirstRunActivity stops a TOC build.
 */
package flipboard.gui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

// A dialog fragment showing a progress spinner with a message.
public class ProgressDialog extends DialogFragment {
    private int messageId;
    private String message;
    private boolean indeterminate;
    private DialogInterface.OnCancelListener cancelListener;

    public void setMessage(int id) {
        messageId = id;
    }

    public void setMessage(String text) {
        message = text;
    }

    public void setIndeterminate() {
        indeterminate = true;
    }

    /**
     * Calls DialogFragment.setCancelable(true); it only changes anything after an earlier call
     * with false.
     */
    public void setCancelable() {
        setCancelable(true);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
        dialog.setMessage(message != null ? message : messageId != 0 ? getString(messageId) : null);
        dialog.setIndeterminate(indeterminate);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // super runs first so the fragment's own cancel handling happens before the listener. A
        // back press or a touch outside the dialog also ends up here.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
