/*
 * Exercises Action.init and Progress. init fills the service, user name, profile image URL and a
 * current timestamp from an account. hasLike matches only a like with the same service and user
 * id, and merge folds one Progress's actions into another. isChanged notices a count difference.
 */
package flipboard.model;

import static org.junit.Assert.*;

import flipboard.AppTest;
import flipboard.service.Account;

import org.junit.Test;

public class ProgressTest extends AppTest {
  static Account account(String service, String userId) {
    Account a = new Account();
    a.service = service;
    a.userId = userId;
    a.userName = "ann";
    a.profileImageUrl = "http://img/ann";
    return a;
  }

  @Test
  public void progressMergesActionsAndFindsTheUsersLike() {
    Account ann = account("twitter", "1");
    Action like = new Action().init("like", null, ann);
    assertEquals("twitter", like.service);
    assertEquals("ann", like.userName);
    assertEquals("http://img/ann", like.event.url);
    // The timestamp is in seconds and may be up to 2 away from now.
    assertEquals(System.currentTimeMillis() / 1000, like.timestamp, 2);

    Progress mine = Progress.create();
    mine.actions.add(like);
    assertTrue(mine.hasLike(ann));
    assertFalse(mine.hasLike(null));
    assertFalse(mine.hasLike(account("twitter", "2")));
    // A match needs both service and user id: the same id on another service, or another id on the
    // same service, is not a like.
    assertFalse(mine.hasLike(account("facebook", "1")));
    Progress comments = Progress.create();
    comments.actions.add(new Action().init("comment", "hi", ann));
    assertFalse(comments.hasLike(ann));

    Progress other = Progress.create();
    Action same = new Action().init("like", null, ann);
    same.timestamp = like.timestamp;
    other.actions.add(same);
    mine.actions.add(comments.actions.get(0));
    // merge returns its argument with mine's actions added. The like with the same timestamp is
    // treated as a duplicate and not repeated, so other ends with two actions, the comment last.
    assertSame(other, mine.merge(other));
    assertEquals(2, other.actions.size());
    assertEquals("comment", other.actions.get(1).key);

    Progress copy = Progress.create();
    copy.tags = mine.tags;
    // With the tags shared and nothing else set, the two compare unchanged; setting likeCount to 1
    // on the copy makes them differ.
    assertFalse(mine.isChanged(copy));
    copy.likeCount = 1;
    assertTrue(mine.isChanged(copy));
  }
}
