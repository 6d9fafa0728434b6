/*
 * Checks ShareParams parsing and copying. Getters follow dotted paths into nested objects, a
 * missing path gives null, false or 0, and both the copy constructor and clone are unaffected by
 * later puts on the original.
 */
package flipboard.json;

import static org.junit.Assert.*;

import flipboard.AppTest;

import org.junit.Test;

public class ShareParamsTest extends AppTest {
  @Test
  public void gettersFollowDottedPaths() {
    ShareParams p = (ShareParams) ShareParams.parse(
        "{\"n\":\"5\",\"on\":\"true\",\"targetResponses\":{\"x\":{\"canPromote\":true,\"count\":3}},\"a.b\":\"plain\",\"a\":{\"b\":\"nested\"}}");
    assertTrue(p.getBoolean("targetResponses.x.canPromote"));
    assertEquals(3, p.getInt("targetResponses.x.count"));
    // Values stored as strings, "5" and "true", still read as 5 and true.
    assertEquals(5, p.getInt("n"));
    assertTrue(p.getBoolean("on"));
    // The JSON has both a literal "a.b" key and a nested a then b, and the literal key's value,
    // "plain", is the one returned.
    assertEquals("plain", p.getString("a.b"));
    assertTrue(p.getObject("targetResponses.x") instanceof ShareParams);
    // A missing middle step, y, gives null rather than throwing. So does a path that runs through
    // the string value at n.
    assertNull(p.getString("targetResponses.y.canPromote"));
    assertNull(p.getObject("n.m"));
    assertFalse(p.getBoolean("missing"));
    assertEquals(0, p.getInt("missing"));
  }

  @Test
  public void copiesAreIndependent() {
    ShareParams p = new ShareParams();
    p.put("k", 1);
    ShareParams copy = new ShareParams(p);
    ShareParams clone = (ShareParams) p.clone();
    p.put("j", 2);
    assertEquals(1, copy.size());
    assertEquals(1, clone.size());
    assertEquals("k", clone.entrySet().iterator().next().getKey());
    // The toString output parses back into an equal map.
    assertEquals(p, ShareParams.parse(p.toString()));
  }
}
