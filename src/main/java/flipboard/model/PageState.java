/*
 * Stored state of one page: its name, ids of sections, hidden and pinned entries, pending changes,
 * articles overall and per section, extras, settings and a synced flag.
 */
package flipboard.model;

import flipboard.json.ShareParams;

import java.util.List;
import java.util.Map;

public final class PageState extends Model {
  public String pageName;
  public ShareParams extras;
  public List<String> sectionIds;
  public List<String> hiddenIds;
  public List<String> pinnedIds;
  public List<Change> changes;
  public List<Article2> articles;
  public Map<String, List<Article2>> articlesBySection;
  public boolean synced;
  public ShareParams settings;
}
