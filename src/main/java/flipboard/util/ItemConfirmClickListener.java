/*
 * Dialog click listener that ignores which option was clicked and passes its stored item, activity
 * and section to ShareHelper.confirmItem, so it can sit in a list that ListItemClickAction
 * dispatches by index.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class ItemConfirmClickListener implements DialogInterface.OnClickListener {
    final FeedItem item;
    final FlipboardActivity activity;
    final Section section;

    ItemConfirmClickListener(FeedItem item, FlipboardActivity activity, Section section) {
        this.item = item;
        this.activity = activity;
        this.section = section;
    }

    @Override
    public final void onClick(DialogInterface dialog, int option) {
        ShareHelper.confirmItem(this.item, this.activity, this.section);
    }
}
