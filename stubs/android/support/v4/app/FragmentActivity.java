// Stand-in for the support library's FragmentActivity; f() hands on to Activity.getFragmentManager().
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }
}
