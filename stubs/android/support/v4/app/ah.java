// Stand-in for the support library's FragmentPagerAdapter (short name ah): the pages of a ViewPager.
package android.support.v4.app;

public abstract class ah {

    private final FragmentManager fragmentManager;

    public ah(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The manager the pager adds the pages through. */
    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /** Page count. */
    public abstract int b();

    /** The page at this position. */
    public abstract s a(int position);
}
