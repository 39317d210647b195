// Stand-in for advrecyclerview's swipe manager: wraps an adapter and lets its rows be swiped sideways.
package com.h6ah4i.android.widget.advrecyclerview.swipeable;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A horizontal drag past the touch slop over a row swipes it; the row's swipeable view follows the
 * finger. Released past half the travel (or flung) in an allowed direction it is swiped (result 2
 * left, 4 right), otherwise canceled (1); the adapter's action then runs. Bound rows sit at their
 * holder's slide amount.
 */
public class RecyclerViewSwipeManager {
    public static final int AFTER_SLIDE_BACK = 0;
    public static final int AFTER_STAY = 1;
    public static final int AFTER_REMOVE = 2;
    private static final int UPDATED = 0x80000000;

    /** Told when a swipe starts and when it finishes. */
    public interface OnItemSwipeEventListener {
        void onItemSwipeStarted(int position);

        void onItemSwipeFinished(int position, int result, int afterAction);
    }

    private RecyclerView recyclerView;
    private Wrapper wrapper;
    private OnItemSwipeEventListener listener;
    private int touchSlop;
    private float flingVelocity;
    private final int[] pos = new int[1];
    private SwipeableItemAdapter target;
    private int targetPosition;
    private int reaction;
    private com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder candidate;
    private com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder swiping;
    private com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder open;
    private float downX, downY, base, lastX, velocity;
    private long lastTime;

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return handle(e);
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            handle(e);
        }
    };

    private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int bottom, int ol, int ot, int or, int ob) {
            RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
            for (int p = 0; adapter != null && p < adapter.getItemCount(); p++) {
                RecyclerView.ViewHolder h = recyclerView.findViewHolderForAdapterPosition(p);
                if (h instanceof com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder && h != swiping)
                    place((com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder) h);
            }
        }
    };

    /** Wraps adapter; give the wrapper to the RecyclerView. */
    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        // No stable-id check is made here; the library's createWrappedAdapter throws an
        // IllegalArgumentException when the passed adapter does not have stable ids.
        wrapper = new Wrapper(adapter);
        return wrapper;
    }

    /** Attaches to the list. */
    public void attachRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        ViewConfiguration vc = ViewConfiguration.get(rv.getContext());
        touchSlop = vc.getScaledTouchSlop();
        flingVelocity = 4f * rv.getResources().getDisplayMetrics().density;
        rv.addOnItemTouchListener(touchListener);
        rv.addOnLayoutChangeListener(layoutListener);
    }

    /** Releases the list and the listener. */
    public void release() {
        if (recyclerView != null) {
            recyclerView.removeOnItemTouchListener(touchListener);
            recyclerView.removeOnLayoutChangeListener(layoutListener);
        }
        recyclerView = null;
        listener = null;
        candidate = swiping = open = null;
        target = null;
    }

    public void setOnItemSwipeEventListener(OnItemSwipeEventListener l) {
        listener = l;
    }

    /** List position of the row left open at its swiped side, or -1 when none. */
    public int getOpenItemPosition() {
        if (open == null || open.getSwipeItemSlideAmount() == 0f)
            return -1;
        return open.getAdapterPosition();
    }

    private boolean handle(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                candidate = swiping = null;
                findCandidate(e);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (swiping != null) {
                    follow(e);
                    return true;
                }
                return candidate != null && tryStart(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                candidate = null;
                if (swiping == null)
                    return false;
                follow(e);
                finish(e.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
        }
        return false;
    }

    private void findCandidate(MotionEvent e) {
        if (recyclerView == null)
            return;
        View v = recyclerView.findChildViewUnder(e.getX(), e.getY());
        RecyclerView.ViewHolder h = v == null ? null : recyclerView.getChildViewHolder(v);
        if (!(h instanceof com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder))
            return;
        target = (SwipeableItemAdapter) com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.findInnermostAdapter(recyclerView.getAdapter(), SwipeableItemAdapter.class,
                h.getAdapterPosition(), pos);
        if (target == null)
            return;
        targetPosition = pos[0];
        reaction = target.onGetSwipeReactionType(h, targetPosition, (int) (e.getX() - v.getLeft() - v.getTranslationX()),
                (int) (e.getY() - v.getTop() - v.getTranslationY()));
        if (reaction == 0)
            return;
        candidate = (com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder) h;
        downX = lastX = e.getX();
        downY = e.getY();
        lastTime = e.getEventTime();
        velocity = 0;
    }

    /** The reaction bits for a move of dx (left or right). */
    private int bits(float dx) {
        // Only the left and right groups of the reaction flags are read, so the up and down bits
        // are ignored and a row never swipes vertically; the library also supports up and down
        // swipes, with their own result codes.
        return (reaction >> (dx < 0 ? 0 : 12)) & 63;
    }

    private boolean tryStart(MotionEvent e) {
        float dx = e.getX() - downX, dy = e.getY() - downY;
        if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
            candidate = null;
            return false;
        }
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy))
            return false;
        int bits = bits(dx);
        if ((bits & 8) != 0 || (bits & 3) == 0) {
            candidate = null;
            return false;
        }
        swiping = candidate;
        candidate = null;
        if (listener != null)
            listener.onItemSwipeStarted(targetPosition);
        target.onSetSwipeBackground(swiping, targetPosition, dx < 0 ? 1 : 3);
        if (wrapper != null)
            wrapper.notifyDataSetChanged();
        base = swiping.getSwipeableContainerView().getTranslationX();
        follow(e);
        return true;
    }

    private int width(com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder h) {
        int w = h.getSwipeableContainerView().getWidth();
        return w > 0 || recyclerView == null ? w : recyclerView.getWidth();
    }

    private void follow(MotionEvent e) {
        long t = e.getEventTime();
        if (t > lastTime)
            velocity = (e.getX() - lastX) / (t - lastTime);
        lastX = e.getX();
        lastTime = t;
        float dx = e.getX() - downX;
        int bits = bits(dx);
        if ((bits & 2) == 0)
            dx = (bits & 1) != 0 ? dx / 4 : 0;
        int w = width(swiping);
        float tx = Math.max(toPixels(swiping.getMaxLeftSwipeAmount(), w), Math.min(w, base + dx));
        // The row tracks the finger by setting its translation directly; the library moves rows
        // the same way during a drag, but it animates the slide back or out after the release.
        swiping.getSwipeableContainerView().setTranslationX(tx);
    }

    private void finish(boolean released) {
        com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder h = swiping;
        swiping = null;
        float dx = lastX - downX;
        int w = width(h);
        int result = 1;
        if (released && (bits(dx) & 2) != 0) {
            boolean left = dx < 0;
            float travel = left ? base - toPixels(h.getMaxLeftSwipeAmount(), w) : w - base;
            boolean fling = Math.abs(velocity) >= flingVelocity && (velocity < 0) == left;
            if (Math.abs(dx) >= Math.min(w, travel) / 2f || fling)
                result = left ? 2 : 4;
        }
        if (wrapper != null)
            wrapper.notifyDataSetChanged();
        com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction action = target.onSwipeItem(h, targetPosition, result);
        int after = action instanceof com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem ? AFTER_REMOVE
                : action instanceof com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection ? AFTER_STAY : AFTER_SLIDE_BACK;
        if (action != null)
            action.performAction();
        if (h.getAdapterPosition() != RecyclerView.NO_POSITION) {
            boolean stay = after == AFTER_STAY && result != 1;
            // The row jumps straight to its final slide amount with no animation, so slid-out and
            // slid-back rows appear at their place at once; the library animates this slide before
            // going on.
            h.setSwipeItemHorizontalSlideAmount(stay ? (result == 2 ? h.getMaxLeftSwipeAmount() : 65536f) : 0f);
            place(h);
            if (stay)
                open = h;
            else if (open == h)
                open = null;
        }
        if (action != null) {
            // This is called as soon as the row has been placed, since no slide animation runs
            // here; the library calls it only when the slide animation has ended.
            action.slideAnimationEnd();
            action.resultActionCleared();
        }
        if (listener != null)
            listener.onItemSwipeFinished(targetPosition, result, after);
    }

    private static float toPixels(float amount, int width) {
        return Math.max(-1f, Math.min(1f, amount)) * width;
    }

    /** Moves the holder's swipeable view to its slide amount. */
    private void place(com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder h) {
        h.getSwipeableContainerView().setTranslationX(toPixels(h.getSwipeItemSlideAmount(), width(h)));
    }

    /** Sets the swipe state flags before each bind and places the row after it. */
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
            int flags = swiping == null ? 0 : 1 | (h == swiping ? 2 : 0);
            int old = h.getSwipeStateFlags();
            h.setSwipeStateFlags((old & UPDATED) != 0 || old != flags ? flags | UPDATED : flags);
            super.onBindViewHolder(holder, position);
            h.setSwipeStateFlags(flags);
            if (h != swiping)
                place(h);
        }
    }
}
