/*
 * Callbacks that are empty by default. onPositive forwards to onConfirm and onNeutral to onClick,
 * so a subclass can override either the button-named or the action-named method.
 */
package flipboard.gui.dialog;

import android.app.DialogFragment;

// Button callbacks for AlertDialogBuilder; each does nothing unless a subclass overrides it.
public class ConfirmDialog {
    public void onConfirm(DialogFragment dialog) {
    }

    public void onClick(DialogFragment dialog) {
    }

    public void onNegative(DialogFragment dialog) {
    }

    public void onItemClick(DialogFragment dialog, int which) {
    }

    public void onPositive(DialogFragment dialog) {
        onConfirm(dialog);
    }

    public void onNeutral(DialogFragment dialog) {
        onClick(dialog);
    }
}
