/*
 * Dialog click listener that, whichever option was clicked, opens a second dialog asking the user
 * to confirm reporting the item's author, with Report and Cancel buttons.
 */
package flipboard.util;

import android.app.Activity;
import android.content.DialogInterface;

import flipboard.app.StringRes;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class ReportUserClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final FeedItem item;
    final Section section;

    ReportUserClickListener(Activity activity, FeedItem item, Section section) {
        this.activity = activity;
        this.item = item;
        this.section = section;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setTitle(StringRes.reportUserTitle);
        // The message is resolved to a string here, while the title and buttons are passed as
        // resource ids.
        builder.setMessage(this.activity.getResources().getString(StringRes.reportUserMessage));
        builder.setPositiveButton(StringRes.reportButton);
        builder.setNegativeButton(StringRes.cancelButton);
        // ReportUserDialogAction keeps this listener so it can read the activity, item and section
        // when the report is confirmed.
        builder.setListener(new ReportUserDialogAction(this));
        builder.show(this.activity.getFragmentManager(), "");
    }
}
