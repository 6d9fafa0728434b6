/*
 * Callback for a magazine delete request. On success it removes the magazine with the stored id
 * from the current user's local list. A failure changes nothing, so the local list keeps the
 * magazine.
 */
package flipboard.util;

import flipboard.json.ShareParams;
import flipboard.service.FlipboardManager;
import flipboard.service.ResponseCallback;

final class MagazineRemoveCallback implements ResponseCallback {
    final FlipboardManager manager;
    final String magazineId;

    MagazineRemoveCallback(FlipboardManager manager, String magazineId) {
        this.manager = manager;
        this.magazineId = magazineId;
    }

    @Override
    public final void onSuccess(ShareParams shareData) {
        this.manager.getUser().removeMagazine(magazineId);
    }

    @Override
    public final void onFailure(String error) {
    }
}
