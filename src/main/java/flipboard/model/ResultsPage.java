/*
 * One page of results holding its BlockSource items.
 */
package flipboard.model;

import java.util.List;

// A page of results, e.g. the share targets of a service.
public class ResultsPage extends Model {
  public List<BlockSource> items;
}
