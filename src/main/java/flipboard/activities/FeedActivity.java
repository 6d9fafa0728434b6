package flipboard.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.ShareHelper;

import java.util.Objects;

// Shows the item titles of the section named by the "section_id" extra; a tap offers the item's options.
public class FeedActivity extends FlipboardActivity {
    private Section section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String remoteId = getIntent().getStringExtra("section_id");
        for (Section s : FlipboardManager.instance.getUser().sections) {
            if (s.getRemoteId() != null && s.getRemoteId().equals(remoteId)) {
                section = s;
            }
        }
        refresh();
    }

    public void hideUserItems(FeedItem item) {
        if (section != null && section.items != null) {
            section.items.removeIf(i -> Objects.equals(i.authorId, item.authorId));
        }
        refresh();
    }

    private void refresh() {
        if (section == null || section.items == null) {
            showLines();
        } else {
            LinearLayout column = showLines(section.items.stream().map(i -> i.title).toArray(String[]::new));
            for (int i = 0; i < section.items.size(); i++) {
                FeedItem item = section.items.get(i);
                column.getChildAt(i).setOnClickListener(view -> ShareHelper.showItemOptions(this, item, section));
            }
        }
    }
}
