// Stand-in for the support library's ViewPager: shows one page fragment at a time; a horizontal drag changes the page.
package android.support.v4.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** Page change listener. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private FragmentPagerAdapter adapter;
    private int current;
    private boolean dragging;
    /** A child under the finger scrolls (or swipes) itself this gesture: the pager leaves it. */
    private boolean childScrolls;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /** Makes a container per page and adds each page fragment into it, in one transaction. */
    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        removeAllViews();
        FragmentTransaction transaction = adapter.getFragmentManager().beginTransaction();
        // Every page fragment is made and added at once here. The library's ViewPager holds only
        // the current page and those within its offscreen limit (1 by default), and adds others as
        // the user moves.
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout container = new FrameLayout(getContext());
            container.setId(View.generateViewId());
            addView(container);
            Fragment page = adapter.getItem(i);
            // Only menu visibility marks the current page here; the library's FragmentPagerAdapter
            // also sets each fragment's user-visible hint.
            page.setMenuVisibility(i == current);
            transaction.add(container.getId(), page);
        }
        transaction.commit();
        requestLayout();
    }

    public int getCurrentItem() {
        return current;
    }

    /** Adds a page change listener. */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (!dragging) {
            scrollTo(current * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                childScrolls = false;
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                float dx = ev.getX() - downX;
                if (!dragging && !childScrolls && Math.abs(dx) > touchSlop
                        && canScroll(this, (int) dx, (int) ev.getX(), (int) ev.getY())) {
                    childScrolls = true;
                }
                if (!childScrolls) {
                    startDragIfHorizontal(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocity();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || getWidth() == 0) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            recycleVelocity();
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfHorizontal(ev) || dragging) {
                    int width = getWidth();
                    int x = current * width - (int) (ev.getX() - downX);
                    x = Math.max(0, Math.min(x, (adapter.getCount() - 1) * width));
                    scrollTo(x, 0);
                    for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                        listener.onPageScrolled(x / width, (x % width) / (float) width, x % width);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    float dx = ev.getX() - downX;
                    int target = current;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        // A page turns here on a drag past a quarter of the width, or on a flick
                        // faster than the platform's minimum fling velocity. With a 360 px width,
                        // a 100 px drag left, counted from where the drag began, moves to the next
                        // page. The library's ViewPager instead uses its own fling distance and
                        // velocity and how far a page has come into view.
                        if ((dx < -getWidth() / 4f || velocity < -minFlingVelocity) && dx < 0) {
                            target = Math.min(current + 1, adapter.getCount() - 1);
                        } else if ((dx > getWidth() / 4f || velocity > minFlingVelocity) && dx > 0) {
                            target = Math.max(current - 1, 0);
                        }
                    }
                    settle(target);
                }
                recycleVelocity();
                return true;
        }
        return true;
    }

    /** Whether a view under (x, y) inside v scrolls itself against the finger's move dx. */
    private boolean canScroll(View v, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int cx = x + v.getScrollX() - child.getLeft();
                int cy = y + v.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cx < child.getWidth() && cy >= 0
                        && cy < child.getHeight() && (child.canScrollHorizontally(-dx) || canScroll(child, dx, cx, cy))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean startDragIfHorizontal(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            downX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
            }
            return true;
        }
        return false;
    }

    /** Ends a drag on the target page at once. */
    private void settle(int target) {
        dragging = false;
        int previous = current;
        current = target;
        // The scroll jumps and every listener call runs before settle returns, unlike the library,
        // which animates to the page and reports the idle state only when that scroll ends.
        scrollTo(current * getWidth(), 0);
        if (previous != current) {
            adapter.getItem(previous).setMenuVisibility(false);
            Fragment page = adapter.getItem(current);
            page.setMenuVisibility(true);
            Activity activity = page.getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
        List<OnPageChangeListener> copy = new ArrayList<>(listeners);
        for (OnPageChangeListener listener : copy) {
            listener.onPageScrollStateChanged(SCROLL_STATE_SETTLING);
        }
        for (OnPageChangeListener listener : copy) {
            listener.onPageScrolled(current, 0f, 0);
            if (previous != current) {
                listener.onPageSelected(current);
            }
        }
        for (OnPageChangeListener listener : copy) {
            listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
