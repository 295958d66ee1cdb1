/* Stand-in for the support library's FragmentStatePagerAdapter; the ViewPager stand-in keeps one page at a time. */
package android.support.v4.app;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
