/*
 * Named, timed snapshot of a page state with a dirty flag. The copy constructor builds a new state
 * from another snapshot, and writeChunks turns lists of share params into change records added to
 * that state.
 */
package flipboard.model;

import flipboard.json.JsonReader;
import flipboard.json.JsonWriter;
import flipboard.json.ShareParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Snapshot extends Model {
  public String id;
  public String name;
  public long time;
  public PageState state;

  public boolean dirty;

  public Snapshot() {
  }

  /**
   * A null source gives an empty state. Afterwards sectionIds, articles and articlesBySection are
   * never null, and changes is always a new empty list, so the source's changes are not carried
   * over.
   */
  public Snapshot(Snapshot from) {
    state = new PageState();
    if (from != null) {
      name = from.name;
      time = from.time;
      id = from.id;
      if (from.state != null) {
        // Containers are copied one level deep: the new lists and map hold the same Article2
        // objects and the same per-section lists, so editing a section list changes both
        // snapshots.
        if (from.state.sectionIds != null) state.sectionIds =
            new ArrayList<String>(from.state.sectionIds);
        if (from.state.articles != null) state.articles =
            new ArrayList<Article2>(from.state.articles);
        if (from.state.articlesBySection != null) state.articlesBySection =
            new HashMap<String, List<Article2>>(from.state.articlesBySection);
        // settings and pinnedIds are shared by reference; hiddenIds and synced are not copied at
        // all, and only extras is cloned.
        state.settings = from.state.settings;
        state.pinnedIds = from.state.pinnedIds;
        state.pageName = from.state.pageName;
        if (from.state.extras != null) state.extras = (ShareParams) from.state.extras.clone();
      }
    }
    if (state.sectionIds == null) state.sectionIds = new ArrayList<String>();
    if (state.articles == null) state.articles = new ArrayList<Article2>();
    if (state.articlesBySection == null) {
      state.articlesBySection = new HashMap<String, List<Article2>>();
    }
    state.changes = new ArrayList<Change>();
  }

  /**
   * Needs state to be set; null chunks does nothing. Each chunk is turned into JSON bytes, and one
   * reader is created for the first chunk and fed the later ones through append. After each chunk,
   * whatever readChanges returns is added to changes.
   */
  public final void writeChunks(List<List<ShareParams>> chunks) throws IOException {
    if (chunks != null) {
      if (state.changes == null) {
        state.changes = new ArrayList<Change>();
      }
      JsonReader reader = null;
      for (List<ShareParams> chunk : chunks) {
        byte[] bytes = JsonWriter.toBytes(chunk);
        if (reader == null) {
          reader = new JsonReader(bytes);
        } else {
          reader.append(bytes, 0, bytes.length);
        }
        state.changes.addAll(reader.readChanges());
      }
    }
  }
}
