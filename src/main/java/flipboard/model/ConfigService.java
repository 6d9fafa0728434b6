/*
 * Holds one service's config fields, including whether it supports one or several share targets.
 */
package flipboard.model;

// Per-service config: display name, share-target support, follow and like wording.
public class ConfigService {
  public String id, displayName, followStyle, likeStyle;
  public boolean supportsShareTargets, allowsMultipleShareTargets;

  public String getDisplayName() {
    return displayName;
  }
}
