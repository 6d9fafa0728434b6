/*
 * Starts FirstRunActivity under Robolectric against the stub server and waits until its view tree
 * shows the text "Build". It then prints every collected line and checks the first and third
 * entries. collect flattens the view tree, depth first, into text lines, marking check boxes with
 * [x] or [ ].
 */
package flipboard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import flipboard.activities.FirstRunActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: the first-run screen shows the server's section choices. Prints what it shows.
 */
public class AppStartTest extends AppTest {
  @Test
  public void firstRunShowsSectionChoices() {
    FirstRunActivity activity = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
    List<String> lines = new ArrayList<>();
    await(() -> {
      // The list is rebuilt on every poll, so lines from an earlier, half-loaded layout do not
      // pile up.
      lines.clear();
      collect(activity.getWindow().getDecorView(), lines);
      return lines.contains("Build");
    });
    System.out.println("First-run screen:");
    for (String line : lines) {
      System.out.println("  " + line);
    }
    assertEquals("[x] Top News", lines.get(0));
    // Only entries 0 and 2 are pinned; entry 1 is left unchecked.
    assertEquals("[ ] Sports", lines.get(2));
  }

  static void collect(View view, List<String> lines) {
    // CheckBox is tested before TextView because CheckBox is a TextView subclass. In the other
    // order, check boxes would lose their mark.
    if (view instanceof CheckBox) {
      lines.add((((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + ((CheckBox) view).getText());
    } else if (view instanceof TextView) {
      lines.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      // Children are visited in index order, so the lines follow the layout's order.
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), lines);
      }
    }
  }
}
