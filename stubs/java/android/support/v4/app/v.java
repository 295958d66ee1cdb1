/* Stand-in for the support library's FragmentPagerAdapter: the pages a ViewPager shows. */
package android.support.v4.app;

public abstract class v {

    public v(s fragmentManager) {
    }

    /** The fragment for the page at this position. */
    public abstract Fragment a(int position);

    /** How many pages there are. */
    public abstract int b();
}
