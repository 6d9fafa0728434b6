/*
 * Handles the result of sharing a magazine. Success logs a magazine-share event and may start a
 * promote request, whose callback can open the promote screen. Failure posts an error toast to the
 * main thread when a current context exists.
 */
package flipboard.util;

import android.content.Context;

import flipboard.io.EventLog;
import flipboard.json.ShareParams;
import flipboard.model.Magazine;
import flipboard.service.FlipboardManager;
import flipboard.service.ShareTargetListener;

/**
 * Logs the share and offers to promote the shared magazine when the server allows it.
 */
final class MagazineShareListener implements ShareTargetListener {
    final ShareParams shareParams;
    final Magazine magazine;

    MagazineShareListener(ShareParams shareParams, Magazine magazine) {
        this.shareParams = shareParams;
        this.magazine = magazine;
    }

    @Override
    public final void onSuccess(ShareParams shareData) {
        if (shareParams != null) {
            EventLog.logEvent("magazine-share", shareParams);
        }
        if (magazine != null) {
            String magazineTarget = magazine.magazineTarget;
            // The response keys are built per target: a target t reads
            // targetResponses.t.canPromote and, if that is set, targetResponses.t.numberOfItems.
            if (shareData.getBoolean("targetResponses." + magazineTarget + ".canPromote")) {
                int numItems = shareData.getInt("targetResponses." + magazineTarget + ".numberOfItems");
                PromoteShareCallback promoteCallback = new PromoteShareCallback(this, magazineTarget, numItems);
                FlipboardManager.instance.promoteMagazine(magazine.service, magazine.getRemoteId(), magazine.getUrl(), "", "", false, promoteCallback);
            }
        }
    }

    @Override
    public final void onFailure(String error) {
        Context context = FlipboardManager.instance.getCurrentContext();
        if (context != null) {
            // The toast runs on the main thread. With no current context, no message is shown at
            // all.
            FlipboardManager.instance.postOnMainThread(new ShowToastRunnable(this, context));
        }
    }

    @Override
    public final void cancel() {
    }
}
