// Stand-in for the support library's FragmentPagerAdapter: the pages of a ViewPager.
package android.support.v4.app;

/**
 * No PagerAdapter base here, unlike the support library's class.
 */
public abstract class FragmentPagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The manager the pager adds the pages through. */
    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /** Page count. */
    public abstract int getCount();

    /** The page at this position. */
    public abstract Fragment getItem(int position);
}
