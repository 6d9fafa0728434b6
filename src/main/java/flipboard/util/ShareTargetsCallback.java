/*
 * Turns the server's list of share accounts for a service into a ShareParams map from share-target
 * id to account id, and passes it to the receiver. Enabled accounts are taken in list order: all
 * of them when the service allows several targets, only the first otherwise. A failure is logged
 * and the receiver is not called.
 */
package flipboard.util;

import java.util.Iterator;

import flipboard.json.ShareParams;
import flipboard.model.BlockSource;
import flipboard.model.ConfigService;
import flipboard.model.ResultsPage;
import flipboard.service.ShareTargetsListener;
import flipboard.service.ShareTargetsReceiver;

final class ShareTargetsCallback implements ShareTargetsListener {
    final ConfigService section;
    final ShareTargetsReceiver callback;

    ShareTargetsCallback(ConfigService section, ShareTargetsReceiver callback) {
        this.section = section;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        ResultsPage resultsPage = (ResultsPage) result;
        ShareParams shareParams = new ShareParams();
        // A null or empty items list skips selection, leaving the map empty; the warning is
        // logged, but the receiver is still called with the empty map.
        if (resultsPage.items != null && resultsPage.items.size() > 0) {
            Iterator<BlockSource> it = resultsPage.items.iterator();
            while (it.hasNext()) {
                BlockSource socialProvider = it.next();
                if (socialProvider.enabled) {
                    // The key comes from the account's service, so two enabled accounts of the
                    // same service overwrite each other and the last one wins.
                    shareParams.put(AccountUtil.getShareTargetId(socialProvider.service), socialProvider.getId());
                    if (section.allowsMultipleShareTargets) {
                        continue;
                    } else {
                        // Only a single share target unless the service allows several
                        break;
                    }
                }
            }
            // No enabled account: fall back to the first one
            if (shareParams.size() == 0) {
                // For example, items [A disabled, B disabled] yield only A's entry.
                BlockSource sp = resultsPage.items.get(0);
                shareParams.put(AccountUtil.getShareTargetId(sp.service), sp.getId());
            }
        }
        if (shareParams.isEmpty()) {
            ShareUtil.log.warning("unable to fetch share targets for %s: %s", section.getDisplayName(), resultsPage);
        }
        this.callback.onShareTargets(shareParams);
    }

    @Override
    public final void onFailure(String error) {
        ShareUtil.log.warning("failed to fetch share targets for %s: %s", section.getDisplayName(), error);
    }
}
