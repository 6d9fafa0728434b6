/*
 * Per-user wrapper around one snapshot that stores section ids, articles overall or per section,
 * changes, settings and hidden ids. Mutators set the transient dirty flag when they change data,
 * except addChange. Constructors start from the default user key and then either share the feed
 * root's first snapshot or copy another state's snapshot. All methods except isEmpty and
 * containsArticle need snapshot and its state to be non-null.
 */
package flipboard.model;

import flipboard.json.ShareParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class UserState extends Base {
  static final String DEFAULT_USER = "user";

  public String userKey;
  public int version;
  public Snapshot snapshot;

  public String lastId;
  public transient boolean dirty;

  public UserState() {
    userKey = DEFAULT_USER;
  }

  /**
   * Shares the root feed's first snapshot object, so edits made here also change the feed; the
   * root needs at least one snapshot.
   */
  public UserState(Feed feed) {
    this();
    snapshot = feed.root().snapshots.get(0);
  }

  /**
   * Copies through Snapshot's copy constructor; a null other or a null snapshot gives an empty one
   * with its lists ready.
   */
  public UserState(UserState other) {
    this();
    snapshot = new Snapshot(other == null ? null : other.snapshot);
  }

  public final boolean isEmpty() {
    return snapshot == null;
  }

  /**
   * Returns true and marks dirty only when the list accepts the id; a null list gives false. With
   * an ArrayList, add always returns true, so a repeated id is stored again and still reports
   * true.
   */
  public final boolean addSection(String remoteId) {
    boolean result;
    if (snapshot.state.sectionIds != null && snapshot.state.sectionIds.add(remoteId)) {
      result = true;
      dirty = true;
    } else {
      result = false;
    }
    return result;
  }

  public final boolean hasSection(String remoteId) {
    return snapshot.state.sectionIds != null && snapshot.state.sectionIds.contains(remoteId);
  }

  /**
   * Does not set dirty; changes must be non-null, which Snapshot's copy constructor ensures.
   */
  public final void addChange(Change change) {
    snapshot.state.changes.add(change);
  }

  /**
   * With a sectionId, storage is that section's list, created and put in the map on first use;
   * otherwise it is the overall list. Articles with no key, or with neither title nor url, are
   * skipped, and duplicates under Article2.equals are not added. For example, two new articles
   * plus one already stored give added 2 and a result of true.
   */
  public final boolean addArticles(List<Article2> articles, String sectionId) {
    List<Article2> storage;
    if (sectionId != null) {
      if (snapshot.state.articlesBySection == null) {
        snapshot.state.articlesBySection = new HashMap<String, List<Article2>>();
      }
      storage = snapshot.state.articlesBySection.get(sectionId);
      if (storage == null) {
        storage = new ArrayList<Article2>();
        snapshot.state.articlesBySection.put(sectionId, storage);
      }
    } else {
      if (snapshot.state.articles == null) {
        snapshot.state.articles = new ArrayList<Article2>();
      }
      storage = snapshot.state.articles;
    }
    boolean result;
    int added = 0;
    for (Article2 article : articles) {
      if (!(article.title == null && article.url == null) && article.key != null) {
        if (!storage.contains(article)) {
          storage.add(article);
          added++;
        }
      }
    }
    if (added > 0) {
      dirty = true;
      result = true;
    } else {
      result = false;
    }
    return result;
  }

  /**
   * Uses the section list only when sectionId and the map are both non-null, otherwise the overall
   * list; a section with no list leaves storage null and nothing is removed. Each input removes at
   * most one match under Article2.equals.
   */
  public final boolean removeArticles(List<Article2> articles, String sectionId) {
    boolean result;
    List<Article2> storage;
    if (sectionId != null && snapshot.state.articlesBySection != null) {
      storage = snapshot.state.articlesBySection.get(sectionId);
    } else {
      storage = snapshot.state.articles;
    }
    int removed = 0;
    if (storage != null) {
      for (Article2 article : articles) {
        if (storage.remove(article)) {
          removed++;
        }
      }
    }
    if (removed > 0) {
      dirty = true;
      result = true;
    } else {
      result = false;
    }
    return result;
  }

  /**
   * Gives -1 when id is null; a non-numeric id throws NumberFormatException.
   */
  public final int getCount() {
    return (snapshot.id == null ? -1 : Integer.parseInt(snapshot.id));
  }

  /**
   * Checks the overall list first, then the section's list; a null snapshot or state gives false
   * instead of throwing.
   */
  public final boolean containsArticle(Article2 article, String sectionId) {
    if (snapshot == null || snapshot.state == null) {
      return false;
    }
    if (snapshot.state.articles != null && snapshot.state.articles.contains(article)) {
      return true;
    }
    if (sectionId != null && snapshot.state.articlesBySection != null) {
      List<Article2> articles = snapshot.state.articlesBySection.get(sectionId);
      return articles != null && articles.contains(article);
    }
    return false;
  }

  /**
   * Always returns a new ShareParams and never the stored one, so changes must be saved with
   * setSettings.
   */
  public final ShareParams getSettings() {
    return (snapshot.state.settings == null ?
        new ShareParams() : new ShareParams(snapshot.state.settings));
  }

  /**
   * Keeps the given reference as it is and marks dirty.
   */
  public final void setSettings(ShareParams settings) {
    snapshot.state.settings = settings;
    dirty = true;
  }

  /**
   * Returns the stored list, which may be null; editing it directly does not set dirty.
   */
  public final List<String> getHiddenIds() {
    return snapshot.state.hiddenIds;
  }

  public final void setHiddenIds(List<String> hiddenIds) {
    snapshot.state.hiddenIds = hiddenIds;
    dirty = true;
  }
}
