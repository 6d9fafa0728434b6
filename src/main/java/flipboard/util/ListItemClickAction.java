/*
 * Dialog listener that routes a list-item click to the OnClickListener stored at the same index,
 * so the list order must match the displayed options. An index beyond the list, or an element that
 * is not an OnClickListener, throws.
 */
package flipboard.util;

import android.app.DialogFragment;
import android.content.DialogInterface;

import flipboard.gui.dialog.ConfirmDialog;

import java.util.List;

final class ListItemClickAction extends ConfirmDialog {
    final List listeners;

    ListItemClickAction(List listeners) {
        this.listeners = listeners;
    }

    @Override
    public final void onItemClick(DialogFragment dialog, int option) {
        ((DialogInterface.OnClickListener) this.listeners.get(option)).onClick(dialog.getDialog(), option);
    }
}
