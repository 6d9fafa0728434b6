/*
 * Dialog click listener that ignores the clicked option and hands its stored item, section and
 * activity to ShareHelper.openItem, in that argument order, which differs from
 * ItemConfirmClickListener.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class ItemOpenClickListener implements DialogInterface.OnClickListener {
    final FeedItem item;
    final Section section;
    final FlipboardActivity activity;

    ItemOpenClickListener(FeedItem item, Section section, FlipboardActivity activity) {
        this.item = item;
        this.section = section;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int option) {
        ShareHelper.openItem(this.item, this.section, this.activity);
    }
}
