/*
 * Holds no copy of the list's position: every draw and touch reads the attached RecyclerView's
 * computeVerticalScrollRange, Extent and Offset afresh, and the scroll listener only calls
 * invalidate. Until attachRecyclerView runs, handleHeight returns 0, so nothing draws and every
 * touch is refused. A drag starts only on an ACTION_DOWN inside the handle. Each later ACTION_MOVE
 * turns the handle's new top back into a scroll offset and scrolls the list by the difference.
 */
package tr.nortatec.philomelbuttons.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A thin scroll handle beside a RecyclerView. The handle's height is the visible share of the list
 * and its place follows the list's scroll position; dragging it scrolls the list proportionally.
 * No handle shows while the whole list fits.
 */
public class RecyclerFastScroller extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both sizes are set in dp and converted once. At density 2, the bar is 8 px wide and the
     * handle is at least 64 px tall.
     */
    private final float barWidth;
    private final float minHandleHeight;
    private RecyclerView recyclerView;
    /**
     * True from an ACTION_DOWN on the handle until ACTION_UP or ACTION_CANCEL, so moves count only
     * inside a drag that began on the handle.
     */
    private boolean dragging;
    /**
     * The finger's distance below the handle's top at touch-down. Keeping it fixed stops the
     * handle jumping so that its top lands under the finger.
     */
    private float grabOffset;

    public RecyclerFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidth = 4 * density;
        minHandleHeight = 32 * density;
        paint.setColor(0x99808080);
    }

    /** Attaches to the list and follows its scrolling. */
    public void attachRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                invalidate();
            }
        });
        invalidate();
    }

    /** Handle height in pixels, 0 when the list fits. */
    private float handleHeight() {
        if (recyclerView == null)
            return 0;
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        // The range <= 0 test also keeps the division below from running with a zero range.
        if (range <= extent || range <= 0)
            return 0;
        // Example: view 1000 px, extent 500, range 5000 gives 100 px. This is raised to
        // minHandleHeight if smaller and never exceeds the view's height.
        return Math.min(getHeight(), Math.max(minHandleHeight, (float) getHeight() * extent / range));
    }

    /**
     * Called only after handleHeight returned more than 0, which needs range > extent, so
     * scrollable is never zero. Example: height 1000, handle 100, offset 2250 of 4500 gives a top
     * of 450.
     */
    private float handleTop(float handleHeight) {
        int scrollable = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        return (getHeight() - handleHeight) * recyclerView.computeVerticalScrollOffset() / scrollable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = handleHeight();
        if (h <= 0)
            return;
        float top = handleTop(h);
        canvas.drawRect(getWidth() - barWidth, top, getWidth(), top + h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float h = handleHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false outside the handle leaves the touch unclaimed, so a ViewGroup
                // parent may pass it on.
                if (h <= 0 || ev.getY() < handleTop(h) || ev.getY() > handleTop(h) + h)
                    return false;
                dragging = true;
                grabOffset = ev.getY() - handleTop(h);
                // Stops the parent from taking the gesture, for example as a scroll, while the
                // handle is dragged.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // getHeight() > h keeps the division below from being by zero when the handle
                // fills the view.
                if (dragging && h > 0 && getHeight() > h) {
                    float top = Math.max(0, Math.min(getHeight() - h, ev.getY() - grabOffset));
                    int scrollable = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
                    // The inverse of handleTop. With a view of 1000 and a handle of 100, a top of
                    // 450 out of 900 gives offset 2250 out of 4500. scrollBy takes a relative
                    // distance, so the current offset is subtracted.
                    int offset = Math.round(top / (getHeight() - h) * scrollable);
                    recyclerView.scrollBy(0, offset - recyclerView.computeVerticalScrollOffset());
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL are reported as consumed only when this view owned the drag.
                boolean was = dragging;
                dragging = false;
                return was;
        }
        return false;
    }
}
