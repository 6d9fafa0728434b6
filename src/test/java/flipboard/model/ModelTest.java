/*
 * Checks four model behaviors. Color parsing falls back to black and logs bad input, and template
 * image URLs resolve relative paths against the stub server. Blocks copy fields from an item or
 * from another block. The account search index matches text taken from a section, its meta item,
 * or an account's profile.
 */
package flipboard.model;

import static org.junit.Assert.*;

import android.graphics.Color;

import flipboard.AppTest;
import flipboard.service.Account;
import flipboard.service.AccountSearchIndex;
import flipboard.service.Section;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ModelTest extends AppTest {
  @Test
  public void parseColorGivesBlackForBadHex() {
    // The hex is read without a leading "#": "ff0000" is red, while both "#ff0000" and null give
    // black.
    assertEquals(Color.RED, ColorStyle.parseColor("ff0000"));
    assertEquals(Color.BLACK, ColorStyle.parseColor(null));
    assertEquals(Color.BLACK, ColorStyle.parseColor("#ff0000"));
    // A null input is logged as "Bad color: null".
    assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "Bad color: null".equals(l.msg)));
  }

  @Test
  public void templateUrlsResolveAgainstTheServer() {
    Template t = new Template();
    t.urlR = "/r.png";
    t.urlS = "http://elsewhere.example/s.png";
    // A path starting with "/" gets the server base URL prepended, a full http URL is returned
    // unchanged, and an unset URL stays null.
    assertEquals(server.baseUrl() + "/r.png", t.getUrlR());
    assertEquals(t.urlS, t.getUrlS());
    assertNull(t.getUrlT());
  }

  @Test
  public void blocksCopyTheirSource() {
    FeedItem2 item = new FeedItem2();
    item.id = "i";
    item.title = "T";
    item.sourceUrl = "http://src";
    Block2 block = new Block2();
    block.parent = new ApiSearch();
    block.copyFrom(item);
    assertEquals("i T http://src", block.itemId + " " + block.title + " " + block.source);
    // copyFrom(item) leaves parent untouched.
    assertNotNull(block.parent);

    BlockSource from = new BlockSource();
    from.itemId = "j";
    from.link = new AdEvent();
    block.copyFromBlock(from);
    assertEquals("j", block.itemId);
    assertNull(block.title);
    assertNull(block.parent);
    assertSame(from.link, block.link);
    assertEquals("http://src", block.source);
  }

  @Test
  public void searchIndexMatchesNameSubtitleAndDescription() {
    Section section = new Section("rss/1", "Tech", "rss", null, false);
    section.getMeta().description = "Daily Gadgets";
    AccountSearchIndex bySection = new AccountSearchIndex(null, section);
    // Matching ignores case ("TECH") and accepts "TECH,rss". It finds a word inside the
    // description, and an empty query matches.
    assertTrue(bySection.matches("TECH,rss") && bySection.matches("gadgets") && bySection.matches(""));
    assertFalse(bySection.matches("sports"));
    // Built from the section's meta item, the index still sees the description.
    AccountSearchIndex byItem = new AccountSearchIndex(null, section.getMeta());
    assertTrue(byItem.matches("daily"));

    Account account = new Account();
    account.service = "flipboard";
    account.userId = "9";
    account.profileItem = new FeedItem3();
    account.profileItem.title = "Ann Lee";
    account.profileItem.image = new Comment();
    account.profileItem.image.url = "http://img";
    AccountSearchIndex byAccount = new AccountSearchIndex(null, account);
    // From an account, the image URL comes from the profile item's image and the name from its
    // title. "gadgets" fails because the account carries no such text.
    assertEquals("http://img", byAccount.imageUrl);
    assertTrue(byAccount.matches("ann"));
    assertFalse(byAccount.matches("gadgets"));
  }
}
