/*
 * The setters only store values, and nothing is built until the framework calls onCreateDialog, so
 * they must be called before the fragment is shown. A string title wins over a title id. A button
 * or a row list is added only when it was set. One click handler serves every button and row and
 * forwards to the ConfirmDialog according to the which code.
 */
package flipboard.gui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

// A dialog fragment that collects title, message, buttons and rows, then shows an AlertDialog whose clicks go to a ConfirmDialog.
public class AlertDialogBuilder extends DialogFragment {
    /**
     * 0 means unset, since 0 is not a valid resource id.
     */
    private int titleId, positiveId, negativeId, neutralId;
    private String title, message;
    private CharSequence[] items;
    /**
     * May stay null, in which case every click is ignored.
     */
    private ConfirmDialog listener;

    public void setTitle(int id) {
        titleId = id;
    }

    public void setTitle(String text) {
        title = text;
    }

    public void setMessage(String text) {
        message = text;
    }

    public void setPositiveButton(int id) {
        positiveId = id;
    }

    public void setNegativeButton(int id) {
        negativeId = id;
    }

    public void setNeutralButton(int id) {
        neutralId = id;
    }

    public void setItems(CharSequence[] rows) {
        items = rows;
    }

    public void setListener(ConfirmDialog confirmDialog) {
        listener = confirmDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (title != null) {
            builder.setTitle(title);
        } else if (titleId != 0) {
            builder.setTitle(titleId);
        }
        builder.setMessage(message);
        DialogInterface.OnClickListener click = (dialog, which) -> {
            if (listener == null) {
                return;
            }
            // The button constants are negative (-1, -2 and -3), so any other which value is a row
            // index from setItems, where 0 is the first row.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onPositive(this);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                listener.onNegative(this);
            } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                listener.onNeutral(this);
            } else {
                listener.onItemClick(this, which);
            }
        };
        if (positiveId != 0) {
            builder.setPositiveButton(positiveId, click);
        }
        if (negativeId != 0) {
            builder.setNegativeButton(negativeId, click);
        }
        if (neutralId != 0) {
            builder.setNeutralButton(neutralId, click);
        }
        if (items != null) {
            builder.setItems(items, click);
        }
        return builder.create();
    }
}
