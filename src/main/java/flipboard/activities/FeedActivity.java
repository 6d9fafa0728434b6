/*
 * Shows one section's items as a column of tappable titles. onCreate finds the section by remote
 * id among the user's sections. If the section is missing or has no content, onCreate makes a
 * placeholder Section, observes it and starts a SectionUpdater. onEvent waits for that update to
 * end and then redraws on the main thread. hideUserItems drops every item by one author and
 * redraws. All of these read and write the shared section field, and refresh rebuilds the whole
 * column from it each time.
 */
package flipboard.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionMessage;
import flipboard.service.SectionUpdater;
import flipboard.util.Observer;
import flipboard.util.ShareHelper;

import java.util.Objects;

// Shows the item titles of the section named by the "section_id" extra; a tap offers the item's options.
public class FeedActivity extends FlipboardActivity implements Observer {
    private Section section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String remoteId = getIntent().getStringExtra("section_id");
        // The loop never breaks, so with duplicate remote ids the last match wins. A null remoteId
        // matches no section.
        for (Section s : FlipboardManager.instance.getUser().sections) {
            if (s.getRemoteId() != null && s.getRemoteId().equals(remoteId)) {
                section = s;
            }
        }
        // Draws at once with what is known, which is an empty column when there is no section or
        // no items yet.
        refresh();
        // A section the user hasn't got, or whose items aren't loaded, is fetched; onEvent shows its items.
        if (remoteId != null && (section == null || !section.hasContent())) {
            if (section == null) {
                section = new Section(remoteId, null, null, null, false);
            }
            // The observer is registered before the updater starts, so the updater's IN_PROGRESS
            // messages reach onEvent.
            section.addObserver(this);
            SectionUpdater updater = FlipboardManager.instance.getApiClient().createSectionUpdater(FlipboardManager.instance.getUser());
            updater.addSection(section);
            updater.start();
        }
    }

    @Override
    public void onEvent(Object source, Object message, Object data) {
        // IN_PROGRESS with false data marks the end of the update. The observer is then dropped so
        // later updates don't redraw, and refresh is posted to the main thread because it builds
        // views.
        if (message == SectionMessage.IN_PROGRESS && !(Boolean) data) {
            section.removeObserver(this);
            FlipboardManager.instance.postOnMainThread(this::refresh);
        }
    }

    public void hideUserItems(FeedItem item) {
        if (section != null && section.items != null && item.authorId != null) {
            // Removes every item whose authorId equals the tapped item's, including that item
            // itself. If the tapped item has a null authorId, nothing is removed but the column is
            // still redrawn.
            section.items.removeIf(other -> Objects.equals(other.authorId, item.authorId));
        }
        refresh();
    }

    private void refresh() {
        if (section == null || section.items == null) {
            showLines();
        } else {
            LinearLayout column = showLines(section.items.stream().map(item -> item.title).toArray(String[]::new));
            // Child i of the column is the TextView for item i, because showLines adds one view
            // per line in the same order.
            for (int i = 0; i < section.items.size(); i++) {
                FeedItem item = section.items.get(i);
                // item is captured for each row, so a tap opens that row's own options.
                column.getChildAt(i).setOnClickListener(view -> ShareHelper.showItemOptions(this, item, section));
            }
        }
    }
}
