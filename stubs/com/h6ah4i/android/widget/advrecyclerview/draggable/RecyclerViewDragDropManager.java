// Stand-in for advrecyclerview's drag and drop manager: wraps an adapter and lets rows be dragged to a new place.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A touch that the draggable adapter accepts (its drag handle) owns the gesture; once the finger
 * moves past the touch slop the row follows it vertically, drawn over the list on the shadow. On
 * release the row under the finger gives the new position and the adapter moves the item.
 * Starting on a long press is not done here.
 */
public class RecyclerViewDragDropManager {
    private static final int UPDATED = 0x80000000;

    private NinePatchDrawable shadow;
    private boolean initiateOnTouch;
    private boolean initiateOnLongPress;
    private RecyclerView recyclerView;
    private Wrapper wrapper;
    private int touchSlop;
    private final int[] pos = new int[1];
    private DraggableItemAdapter target;
    private int fromPosition;
    private RecyclerView.ViewHolder candidate;
    private RecyclerView.ViewHolder dragging;
    private float downY;

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN)
                return findCandidate(e);
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (dragging == null && candidate != null && Math.abs(e.getY() - downY) > touchSlop)
                        start();
                    if (dragging != null) {
                        // Only the dragged row moves and the list never auto-scrolls at its edges,
                        // while the library also shifts the other rows aside as the dragged row
                        // passes them and scrolls near the edges.
                        dragging.itemView.setTranslationY(e.getY() - downY);
                        rv.invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    end(true, e.getY());
                    break;
                case MotionEvent.ACTION_CANCEL:
                    end(false, 0);
                    break;
            }
        }
    };

    /** Draws the shadow and then the dragged row over the other rows. */
    private final RecyclerView.ItemDecoration dragDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDraw(Canvas c, RecyclerView parent) {
            if (dragging == null)
                return;
            View v = dragging.itemView;
            float left = v.getLeft() + v.getTranslationX(), top = v.getTop() + v.getTranslationY();
            if (shadow != null) {
                Rect pad = new Rect();
                shadow.getPadding(pad);
                shadow.setBounds((int) left - pad.left, (int) top - pad.top,
                        (int) left + v.getWidth() + pad.right, (int) top + v.getHeight() + pad.bottom);
                shadow.draw(c);
            }
            int save = c.save();
            c.translate(left, top);
            v.draw(c);
            c.restoreToCount(save);
        }
    };

    /** Shadow drawn under the dragged row. */
    public void setDraggingItemShadowDrawable(NinePatchDrawable d) {
        shadow = d;
    }

    /** Start a drag on a touch of the handle. */
    public void setInitiateOnTouch(boolean b) {
        initiateOnTouch = b;
    }

    /** Start a drag on a long press (kept, not acted on). */
    public void setInitiateOnLongPress(boolean b) {
        initiateOnLongPress = b;
    }

    /** Wraps adapter; give the outermost wrapper to the RecyclerView. */
    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        // An adapter without stable ids is accepted here, while the library's manager throws
        // IllegalArgumentException for one.
        wrapper = new Wrapper(adapter);
        return wrapper;
    }

    /** Attaches to the list. */
    public void attachRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        touchSlop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
        rv.addOnItemTouchListener(touchListener);
    }

    /** Cancels a drag and releases the list. */
    public void release() {
        cancelDrag();
        if (recyclerView != null)
            recyclerView.removeOnItemTouchListener(touchListener);
        recyclerView = null;
        target = null;
    }

    /** Cancels a drag in progress: the row goes back to its place. */
    public void cancelDrag() {
        end(false, 0);
    }

    private boolean findCandidate(MotionEvent ev) {
        candidate = null;
        if (!initiateOnTouch || recyclerView == null || dragging != null)
            return false;
        View v = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
        RecyclerView.ViewHolder h = v == null ? null : recyclerView.getChildViewHolder(v);
        if (h == null)
            return false;
        target = (DraggableItemAdapter) com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.findInnermostAdapter(recyclerView.getAdapter(), DraggableItemAdapter.class,
                h.getAdapterPosition(), pos);
        if (target == null || !target.onCheckCanStartDrag(h, pos[0], (int) (ev.getX() - v.getLeft() - v.getTranslationX()),
                (int) (ev.getY() - v.getTop() - v.getTranslationY())))
            return false;
        candidate = h;
        fromPosition = pos[0];
        downY = ev.getY();
        return true;
    }

    private void start() {
        dragging = candidate;
        candidate = null;
        recyclerView.addItemDecoration(dragDecoration);
        if (wrapper != null)
            wrapper.notifyDataSetChanged();
    }

    private void end(boolean drop, float y) {
        candidate = null;
        if (dragging == null)
            return;
        RecyclerView.ViewHolder h = dragging;
        dragging = null;
        h.itemView.setTranslationY(0);
        int to = drop ? targetPosition(h, y) : -1;
        if (recyclerView != null)
            recyclerView.removeItemDecoration(dragDecoration);
        if (to >= 0 && to != fromPosition)
            target.onMoveItem(fromPosition, to);
        if (wrapper != null)
            wrapper.notifyDataSetChanged();
    }

    /** The position (in the draggable adapter) of the row under y, kept inside the row's range. */
    private int targetPosition(RecyclerView.ViewHolder h, float y) {
        if (recyclerView == null)
            return -1;
        int count = recyclerView.getAdapter().getItemCount(), to = 0;
        for (int p = 0; p < count; p++) {
            RecyclerView.ViewHolder row = recyclerView.findViewHolderForAdapterPosition(p);
            if (row.itemView.getVisibility() != View.GONE && y >= row.itemView.getTop())
                to = p;
        }
        if (com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.findInnermostAdapter(recyclerView.getAdapter(), DraggableItemAdapter.class, to, pos) != target)
            return -1;
        ItemDraggableRange range = target.onGetItemDraggableRange(h, fromPosition);
        return range == null ? pos[0] : Math.max(range.getStart(), Math.min(range.getEnd(), pos[0]));
    }

    /** Sets the drag state flags before each bind. */
    private class Wrapper extends com.h6ah4i.android.widget.advrecyclerview.adapter.SimpleWrapperAdapter {
        Wrapper(RecyclerView.Adapter inner) {
            super(inner);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder)) {
                super.onBindViewHolder(holder, position);
                return;
            }
            com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder h = (com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder) holder;
            int flags = dragging == null ? 0 : 1 | (h == dragging ? 2 : 0);
            int old = h.getDragStateFlags();
            h.setDragStateFlags((old & UPDATED) != 0 || old != flags ? flags | UPDATED : flags);
            super.onBindViewHolder(holder, position);
            h.setDragStateFlags(flags);
        }
    }
}
