/*
 * Shows an error toast for a failed magazine share. It checks connectivity when it runs and picks
 * the offline message if there is no connection, or the generic share error otherwise.
 */
package flipboard.util;

import android.content.Context;

import flipboard.app.StringRes;
import flipboard.gui.ToastMaker;
import flipboard.io.NetworkUtil;

final class ShowToastRunnable implements Runnable {
    final MagazineShareListener parent;
    final Context context;

    ShowToastRunnable(MagazineShareListener parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public final void run() {
        String msg = !NetworkUtil.instance.isConnected() ? context.getString(StringRes.share_error_offline) : context.getString(StringRes.share_error);
        new ToastMaker(context).showError(msg);
    }
}
