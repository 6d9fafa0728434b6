package flipboard.gui.dialog;

import android.support.v4.app.d;

// Button callbacks for AlertDialogBuilder; each does nothing unless a subclass overrides it.
public class ConfirmDialog {
    public void onConfirm(d dialog) {
    }

    public void onClick(d dialog) {
    }

    public void onNegative(d dialog) {
    }

    public void onItemClick(d dialog, int which) {
    }

    public void onPositive(d dialog) {
        onConfirm(dialog);
    }

    public void onNeutral(d dialog) {
        onClick(dialog);
    }
}
