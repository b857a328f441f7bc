// Stand-in for the support library's FragmentPagerAdapter (shrunk name "ad"): the pages' fragments
// and the fragment manager that the ViewPager stand-in shows them through.
package android.support.v4.app;

import android.app.FragmentManager;

public abstract class ad {
    private final v manager;

    public ad(v manager) {
        this.manager = manager;
    }

    /** getItem */
    public abstract o a(int position);

    public abstract int getCount();

    public final FragmentManager getFragmentManager() {
        return manager.manager;
    }
}
