/*
 * Feed with item lists, snapshots and an optional parent; root goes up one level only, and
 * snapshot chunks are written through the parent.
 */
package flipboard.model;

import flipboard.json.ShareParams;

import java.io.IOException;
import java.util.List;

public final class Feed extends Base {
  public String title;
  public int userid;
  public int count;
  public boolean enabled = true;
  public List<FeedItem2> metas;
  public List<FeedItem3> pagesA;
  public List<FeedItem3> pagesB;
  public List<Snapshot> snapshots;

  public Feed parent;

  public final Feed root() {
    return (parent != null ? parent : this);
  }

  /**
   * Needs a non-null parent that has at least one snapshot; chunks go to that parent's first
   * snapshot.
   */
  public final void writeSnapshots(List<List<ShareParams>> chunks) throws IOException {
    parent.snapshots.get(0).writeChunks(chunks);
  }
}
