// Stand-in for the support library's DialogFragment (obfuscated name d); hands on to android.app.DialogFragment.
package android.support.v4.app;

import android.app.Dialog;

public class d extends android.app.DialogFragment {
    public void a() {
        dismiss();
    }

    public void a(FragmentManager manager, String tag) {
        show(manager.framework, tag);
    }

    public Dialog c() {
        return getDialog();
    }
}
