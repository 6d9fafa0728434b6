/*
 * Reply handler for the report flag request: success does nothing, and failure only logs the
 * flagged item's id without telling the user.
 */
package flipboard.util;

import flipboard.json.ShareParams;
import flipboard.service.ResponseCallback;

final class ReportUserResultListener implements ResponseCallback {
    final ReportUserDialogAction action;

    ReportUserResultListener(ReportUserDialogAction action) {
        this.action = action;
    }

    @Override
    public final void onSuccess(ShareParams shareParams) {
    }

    @Override
    public final void onFailure(String errorMessage) {
        Logger.main.warning("failed to flag %s ", new Object[]{this.action.listener.item.id});
    }
}
