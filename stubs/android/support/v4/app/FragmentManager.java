// Stand-in for the support library's FragmentManager; wraps android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager framework;

    FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    public Object a(String tag) {
        return framework.findFragmentByTag(tag);
    }
}
