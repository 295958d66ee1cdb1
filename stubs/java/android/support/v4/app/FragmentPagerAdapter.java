/* Stand-in for the support library's FragmentPagerAdapter: the pages a ViewPager shows. */
package android.support.v4.app;

public abstract class FragmentPagerAdapter {

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
    }

    /** The fragment for the page at this position. */
    public abstract Fragment getItem(int position);

    /** How many pages there are. */
    public abstract int getCount();
}
