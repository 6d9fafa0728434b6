/*
 * Result of a magazine promote request. When the response has a non-empty result URL, it launches
 * the share-promote screen with the magazine target, the item count and that URL as extras. A
 * missing or empty result, or a failure, does nothing.
 */
package flipboard.util;

import android.os.Bundle;

import flipboard.activities.SharePromoteActivity;
import flipboard.json.ShareParams;
import flipboard.service.FlipboardManager;
import flipboard.service.ResponseCallback;

final class PromoteShareCallback implements ResponseCallback {
    final MagazineShareListener parent;
    final String magazineTarget;
    final int numItems;

    PromoteShareCallback(MagazineShareListener parent, String magazineTarget, int numItems) {
        this.parent = parent;
        this.magazineTarget = magazineTarget;
        this.numItems = numItems;
    }

    @Override
    public final void onSuccess(ShareParams shareData) {
        String url = shareData.getString("result");
        if (url != null && url.length() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("flipboard.extra.magazine.target", magazineTarget);
            // numItems comes from the share response that triggered the promote request.
            bundle.putInt("flipboard.extra.magazine.num.items", numItems);
            bundle.putString("flipboard.extra.reference.link", url);
            FlipboardManager.instance.launchActivity(SharePromoteActivity.class, bundle);
        }
    }

    @Override
    public final void onFailure(String error) {
    }
}
