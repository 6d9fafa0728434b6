/*
 * Exercises UserState bookkeeping and the way a Feed writes snapshot changes. The first test
 * builds a state from null, adds sections and articles per section, sets settings and hidden ids,
 * then copies it to see what the copy keeps and what it starts without. The second gives a child
 * Feed a parent holding one snapshot and checks that writeSnapshots appends every chunk's changes
 * to that snapshot, in order.
 */
package flipboard.model;

import static org.junit.Assert.*;

import flipboard.AppTest;
import flipboard.json.ShareParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UserStateTest extends AppTest {
  /**
   * Sets only the three fields addArticles checks; any of them may be null to test the skip rules.
   */
  static Article2 article(String key, String title, String url) {
    Article2 a = new Article2();
    a.key = key;
    a.title = title;
    a.url = url;
    return a;
  }

  @Test
  public void userStateKeepsSectionsArticlesAndSettings() {
    UserState state = new UserState((UserState) null);
    assertTrue(state.addSection("s1"));
    assertTrue(state.hasSection("s1") && !state.hasSection("s2"));
    Article2 a = article("k1", "A", null);
    Article2 b = article("k2", null, "http://b");
    assertTrue(state.addArticles(Arrays.asList(a), "sec"));
    // Key k1 is already in section "sec", so this is a duplicate even with a different url:
    // nothing is added and the call returns false, while dirty stays set from the first add.
    assertFalse(state.addArticles(Arrays.asList(article("k1", "A", "http://x")), "sec"));
    assertTrue(state.dirty);
    // An article added with a null section is later found under "other" too, so it matches any
    // section.
    assertTrue(state.addArticles(Arrays.asList(b), null));
    // Articles without a key, or with neither title nor url, are skipped.
    assertFalse(state.addArticles(Arrays.asList(article(null, "C", null), article("k3", null, null)), null));
    assertTrue(state.containsArticle(a, "sec") && !state.containsArticle(a, "other"));
    assertTrue(state.containsArticle(b, "other"));
    // Removing from a section that never held the article returns false and changes nothing.
    assertFalse(state.removeArticles(Arrays.asList(a), "none"));
    assertTrue(state.dirty);
    assertTrue(state.removeArticles(Arrays.asList(a), "sec"));
    assertFalse(state.containsArticle(a, "sec"));

    assertTrue(state.getSettings().isEmpty());
    ShareParams settings = new ShareParams();
    settings.put("theme", "dark");
    state.setSettings(settings);
    assertEquals("dark", state.getSettings().getString("theme"));
    state.setHiddenIds(Arrays.asList("hidden"));
    assertEquals(Arrays.asList("hidden"), state.getHiddenIds());
    assertFalse(state.hasSection("hidden"));
    // The count stays -1 until the snapshot has an id; the copy below reads 7 from the id "7".
    assertEquals(-1, state.getCount());
    state.snapshot.id = "7";
    state.addChange(new Change());

    UserState copy = new UserState(state);
    assertEquals(7, copy.getCount());
    assertTrue(copy.hasSection("s1") && copy.containsArticle(b, null));
    assertEquals("dark", copy.getSettings().getString("theme"));
    // The copy keeps sections, articles and settings but starts with no pending changes, though
    // one was added just before copying.
    assertTrue(copy.snapshot.state.changes.isEmpty());
  }

  /**
   * Builds an "add" change with its data nested under n.m; for example, id "b" and n 2 give
   * {"type":"add","id":"b","data":{"n":{"m":2}}}.
   */
  static ShareParams change(String id, int n) {
    return (ShareParams) ShareParams.parse("{\"type\":\"add\",\"id\":\"" + id + "\",\"data\":{\"n\":{\"m\":" + n + "}}}");
  }

  @Test
  public void feedWritesEachChunksChangesOnceInOrder() throws Exception {
    Feed root = new Feed();
    root.snapshots = Arrays.asList(new Snapshot(null));
    Feed feed = new Feed();
    feed.parent = root;
    // A null chunk list must be accepted and write nothing.
    feed.writeSnapshots(null);
    // Three chunks, the middle one empty; the empty chunk adds no change and must not break the
    // order.
    feed.writeSnapshots(Arrays.asList(Arrays.asList(change("a", 1), change("b", 2)),
        new ArrayList<ShareParams>(), Arrays.asList(change("c", 3))));
    List<String> ids = new ArrayList<>();
    // Each entry joins id, type and the nested n.m value, so change("a", 1) reads "aadd1".
    for (Change c : root.snapshots.get(0).state.changes) ids.add(c.id + c.type + c.data.getInt("n.m"));
    assertEquals(Arrays.asList("aadd1", "badd2", "cadd3"), ids);
  }
}
