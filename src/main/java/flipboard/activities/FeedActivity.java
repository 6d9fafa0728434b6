package flipboard.activities;

import android.os.Bundle;

import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.Objects;

// Shows the item titles of the section named by the "section_id" extra.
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
            showLines(section.items.stream().map(i -> i.title).toArray(String[]::new));
        }
    }
}
