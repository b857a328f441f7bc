// Stand-in for the support library's FragmentPagerAdapter: the pages' fragments and the fragment
// manager that the ViewPager stand-in shows them through.
package android.support.v4.app;

public abstract class FragmentPagerAdapter {
    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /**
     * The support library's FragmentPagerAdapter has no such public getter.
     */
    public final android.app.FragmentManager getFragmentManager() {
        return manager.manager;
    }
}
