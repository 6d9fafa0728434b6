/*
 * Fixes which fields take part in equals and hashCode for FeedItem3, Link, Item and Article2.
 */
package flipboard.model;

import static org.junit.Assert.*;

import flipboard.AppTest;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class IdentityTest extends AppTest {
  static FeedItem3 feedItem(String key) {
    FeedItem3 f = new FeedItem3();
    f.id = "1";
    f.title = "T";
    f.meta = new Event();
    f.meta.key = key;
    return f;
  }

  @Test
  public void feedItemsAndLinksAreEqualByTheirComparedFields() {
    FeedItem3 a = feedItem("k");
    FeedItem3 b = feedItem("k");
    // read and section differ, yet equality and the hash still hold, so neither field is compared.
    // A set of both items therefore has one element.
    b.read = true;
    b.section = "other";
    assertEquals(a, b);
    assertEquals(1, new HashSet<>(Arrays.asList(a, b)).size());
    assertNotEquals(a, feedItem("j"));
    // sponsored, by contrast, is compared and changes the hash.
    b.sponsored = true;
    assertNotEquals(a, b);
    assertNotEquals(a.hashCode(), b.hashCode());

    Link l = new Link();
    // The hash of a Link with every field unset is pinned at this exact value, so any change to
    // Link's hash formula fails here.
    assertEquals(36501, l.hashCode());
    assertEquals(l, new Link());
    Link m = new Link();
    m.href = "http://a";
    // Both directions are checked, so equals stays symmetric when only one href is null.
    assertNotEquals(l, m);
    assertNotEquals(m, l);
  }

  @Test
  public void itemsNeedKeyAndTitleOrUrl() {
    Item a = new Item();
    a.key = "k";
    a.title = "T";
    Item b = new Item();
    b.key = "k";
    b.url = "http://u";
    // With the same key, one Item with only a title and one with only a url are unequal. They
    // become equal once the titles match, and a null key breaks equality again.
    assertNotEquals(a, b);
    b.title = "T";
    assertEquals(a, b);
    b.key = null;
    assertNotEquals(a, b);
    Article2 c = UserStateTest.article("k", null, "http://u");
    // A different second argument ("X" versus null) leaves the articles equal, while dropping the
    // url or the key does not.
    assertEquals(c, UserStateTest.article("k", "X", "http://u"));
    assertNotEquals(c, UserStateTest.article("k", null, null));
    assertNotEquals(c, UserStateTest.article(null, null, "http://u"));
  }
}
