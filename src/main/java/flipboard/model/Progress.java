/*
 * Engagement counts, actions, tags and pending items for one entry. merge unions action lists by
 * their string form, hasLike looks for this account's like, and isChanged compares counts and
 * tags.
 */
package flipboard.model;

import flipboard.service.Account;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class Progress extends Model {
  public String title;
  public int viewCount;
  public int commentCount;
  public int readCount;
  public int shareCount;
  public int likeCount;
  public List<Action> actions;
  public List<String> tags;
  public long updatedAt;

  public List<FeedItem> pending;
  public int x1, x2, x3, x4, x5, x6, x7, x8, x9;

  /**
   * Only actions and pending are created; tags stays null, which isChanged handles through
   * Objects.equals.
   */
  public static Progress create() {
    Progress progress = new Progress();
    progress.actions = new ArrayList<Action>();
    progress.pending = new ArrayList<FeedItem>();
    return progress;
  }

  /**
   * Copies this object's actions into other's list, skipping any whose toString already appears in
   * other or earlier in this list, then returns other itself, now changed. Both action lists must
   * be non-null.
   */
  public final Progress merge(Progress other) {
    HashSet<String> seen = new HashSet<String>(other.actions.size());
    for (Action action : other.actions)
      seen.add(action.toString());
    for (Action action: actions) {
      if (seen.add(action.toString())) {
        other.actions.add(action);
      }
    }
    return other;
  }

  /**
   * A null account gives false. Only a "like" action from the same user counts.
   */
  public final boolean hasLike(Account account) {
    if (account != null) {
      for (Action action : actions) {
        if ("like".equals(action.key) && account.isSameUser(action.service, action.userId)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Only read, like, share and view counts and tags are compared; commentCount, actions and
   * updatedAt never affect the result, and tags null on both sides count as equal.
   */
  public final boolean isChanged(Progress other) {
    return readCount != other.readCount ||
        likeCount != other.likeCount ||
        shareCount != other.shareCount ||
        viewCount != other.viewCount ||
        !Objects.equals(tags, other.tags);
  }
}
