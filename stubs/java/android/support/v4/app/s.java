/* Stand-in for the support library's FragmentManager, over the platform one. */
package android.support.v4.app;

import android.app.FragmentManager;

public class s {
    private final FragmentManager manager;

    public s(FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment with this id, such as one a layout's fragment tag declares. */
    public Fragment a(int id) {
        return (Fragment) manager.findFragmentById(id);
    }
}
