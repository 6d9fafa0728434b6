/*
 * Confirm dialog listener: pressing the positive button sends a delete for the magazine id and
 * then finishes the activity if it is still active.
 */
package flipboard.util;

import android.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.ConfirmDialog;

final class MagazineDeleteDialog extends ConfirmDialog {
    final FlipboardActivity activity;
    final String magazineId;

    MagazineDeleteDialog(FlipboardActivity activity, String magazineId) {
        this.activity = activity;
        this.magazineId = magazineId;
    }

    @Override
    public final void onPositive(DialogFragment dialogFragment) {
        super.onPositive(dialogFragment);
        ShareUtil.deleteMagazine(magazineId);

        // Finishing the activity does not depend on the outcome of the delete; an inactive
        // activity is left alone.
        if (this.activity.isActive()) {
            this.activity.finish();
        }
    }
}
