package tr.nortatec.philomel.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * The swipe container of a row inside the pager. When a horizontal move starts on it (half the
 * touch slop, so before the pager's own slop is reached), the views above the list are asked not
 * to intercept: the list's swipe manager then gets the swipe instead of the pager turning the page.
 * The list itself is not asked, so it can still hand the swipe to its swipe manager.
 */
public class PagerSwipeItemFrameLayout extends FrameLayout {
    private final int touchSlop;
    private float downX, downY;

    public PagerSwipeItemFrameLayout(Context context) {
        this(context, null);
    }

    public PagerSwipeItemFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getRawX() - downX);
            if (dx > touchSlop / 2f && dx > Math.abs(ev.getRawY() - downY)) {
                ViewParent p = getParent();
                while (p != null && !(p instanceof RecyclerView))
                    p = p.getParent();
                if (p != null && p.getParent() != null)
                    p.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
