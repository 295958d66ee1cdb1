/*
 * Stand-in for the support library's ViewPager: shows the adapter's page at the current position,
 * moves a page on a swipe and tells its listeners when the page changes. Like the fragment host
 * under the real one, it refuses to show a page from any thread but the main one.
 */
package android.support.v4.view;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int current;
    private float downX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter pagerAdapter) {
        adapter = pagerAdapter;
        showPage();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /** Moves to the page at this position; the stand-in does not animate. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (item == current || adapter != null && (item < 0 || item >= adapter.getCount())) {
            return;
        }
        current = item;
        showPage();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(item, 0f, 0);
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /** A swipe across a quarter of the width moves one page, to the right or to the left. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > getWidth() / 4f) {
            setCurrentItem(current + (event.getX() < downX ? 1 : -1), true);
        }
        return true;
    }

    private void showPage() {
        if (adapter == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from main thread of fragment host");
        }
        removeAllViews();
        addView(adapter.getItem(current).onCreateView(LayoutInflater.from(getContext()), this, null));
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
