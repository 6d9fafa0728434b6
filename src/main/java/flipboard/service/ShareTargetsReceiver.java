/*
 * getDefaultShareTarget returns an untyped Object; the targets arrive as ShareParams.
 */
package flipboard.service;

import flipboard.json.ShareParams;

/**
 * Receives the share targets picked for a section.
 */
public interface ShareTargetsReceiver {
  Object getDefaultShareTarget();

  void onShareTargets(ShareParams targets);
}
