/*
 * Builds the contents screen with one TextView per section title from sectionTitles, each wired to
 * open its section through ShareHelper.openSection. ContentDrawerActivity also uses sectionTitles.
 */
package flipboard.activities;

import android.os.Bundle;

import android.widget.LinearLayout;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.ShareHelper;

import java.util.List;

// Shows the titles of the user's sections; a tap opens the section.
public class TOCActivity extends FlipboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Section> sections = FlipboardManager.instance.getUser().sections;
        LinearLayout column = showLines(sectionTitles());
        // Row i and section i line up because the titles and the sections come from the same list
        // in the same order.
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            column.getChildAt(i).setOnClickListener(view -> ShareHelper.openSection(section, this, null));
        }
    }

    static String[] sectionTitles() {
        return FlipboardManager.instance.getUser().sections.stream().map(s -> s.getMeta().title).toArray(String[]::new);
    }
}
