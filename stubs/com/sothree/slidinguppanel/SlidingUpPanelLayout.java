// Stand-in for AndroidSlidingUpPanel's SlidingUpPanelLayout: the content plus a panel that slides up from the bottom.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Child 0 is the content, child 1 the panel. Collapsed, the panel shows only its top strip (its
 * android:minHeight, or 64dp) and the content fills the space above it; hidden, the panel is below
 * the bottom edge and the content fills the layout; expanded, the panel covers the layout.
 * Touches in the panel's area never reach the content. A vertical drag starting on the strip moves
 * the panel and settles on release to the nearer of collapsed and expanded; a tap on the collapsed
 * strip that no panel child takes expands it.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * The library's DRAGGING state is missing, so getPanelState never reports a drag in progress.
     */
    public enum PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);
        void onPanelCollapsed(View panel);
        void onPanelExpanded(View panel);
        void onPanelAnchored(View panel);
        void onPanelHidden(View panel);
    }

    private PanelState state = PanelState.COLLAPSED;
    private float offset;      // 0 collapsed .. 1 expanded
    private PanelSlideListener listener;
    private final int touchSlop;
    private boolean panelTouch, onStrip, claimed, dragging;
    private float downY, downOffset;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        if (newState != state) {
            settle(newState);
        }
    }

    /**
     * The panel jumps straight to the new state's offset and the state callback fires at once; the
     * library animates the panel to its new position and reports the state when it settles.
     */
    private void settle(PanelState newState) {
        boolean hiddenChanged = (newState == PanelState.HIDDEN) != (state == PanelState.HIDDEN);
        state = newState;
        // ANCHORED is fixed at half the travel here; the library's anchor point defaults to 1,
        // which is the fully expanded position.
        offset = newState == PanelState.EXPANDED ? 1f : newState == PanelState.ANCHORED ? 0.5f : 0f;
        if (hiddenChanged) {
            requestLayout();
        }
        placePanel();
        View panel = panel();
        if (listener == null) {
            return;
        }
        listener.onPanelSlide(panel, offset);
        switch (newState) {
            case COLLAPSED: listener.onPanelCollapsed(panel); break;
            case EXPANDED: listener.onPanelExpanded(panel); break;
            case ANCHORED: listener.onPanelAnchored(panel); break;
            default: listener.onPanelHidden(panel);
        }
    }

    private View panel() {
        return getChildAt(1);
    }

    /** Height of the strip shown when collapsed. */
    private int stripHeight() {
        View panel = panel();
        int h = panel == null ? 0 : panel.getMinimumHeight();
        // The strip height falls back to 64dp; the library takes the panel height from its
        // umanoPanelHeight attribute, which is 68dp by default.
        return h > 0 ? h : (int) (64 * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int panelTop() {
        int height = getMeasuredHeight();
        if (state == PanelState.HIDDEN) {
            return height;
        }
        return (int) ((height - stripHeight()) * (1f - offset));
    }

    private void placePanel() {
        View panel = panel();
        if (panel != null && getMeasuredHeight() > 0) {
            int top = panelTop();
            panel.layout(0, top, getMeasuredWidth(), top + getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(width, height);
        int contentHeight = state == PanelState.HIDDEN ? height : Math.max(0, height - stripHeight());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(i == 0 ? contentHeight : height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        placePanel();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View panel = panel();
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            panelTouch = panel != null && state != PanelState.HIDDEN && e.getY() >= panel.getTop();
            onStrip = panelTouch && e.getY() < panel.getTop() + stripHeight();
            dragging = false;
            downY = e.getY();
            downOffset = offset;
        }
        if (!panelTouch) {
            return super.dispatchTouchEvent(e);
        }
        if (onStrip && !dragging && action == MotionEvent.ACTION_MOVE && Math.abs(e.getY() - downY) > touchSlop) {
            dragging = true;
            if (claimed) {
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                toPanel(cancel);
                cancel.recycle();
            }
        }
        if (dragging) {
            float range = Math.max(1, getHeight() - stripHeight());
            offset = Math.max(0f, Math.min(1f, downOffset + (downY - e.getY()) / range));
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                settle(offset >= 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED);
            } else {
                placePanel();
                if (listener != null) {
                    listener.onPanelSlide(panel, offset);
                }
            }
            return true;
        }
        boolean handled = toPanel(e);
        if (action == MotionEvent.ACTION_DOWN) {
            claimed = handled;
        } else if (action == MotionEvent.ACTION_UP && !claimed && onStrip && state == PanelState.COLLAPSED) {
            settle(PanelState.EXPANDED);
        }
        return true;
    }

    private boolean toPanel(MotionEvent e) {
        View panel = panel();
        MotionEvent copy = MotionEvent.obtain(e);
        copy.offsetLocation(-panel.getLeft(), -panel.getTop());
        boolean handled = panel.dispatchTouchEvent(copy);
        copy.recycle();
        return handled;
    }
}
