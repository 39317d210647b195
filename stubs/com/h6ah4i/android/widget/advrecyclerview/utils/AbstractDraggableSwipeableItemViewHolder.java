// Stand-in for advrecyclerview's swipeable and draggable view holder base.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Slide amounts are in row widths: 0 in place, -0.1f a tenth to the left, -65536f fully out to the
 * left. State flags (set by the managers' wrappers before each bind): bit 31 updated since the last
 * bind, 1 a swipe or drag is in progress, 2 this row is the active one.
 */
public class AbstractDraggableSwipeableItemViewHolder extends RecyclerView.ViewHolder {
    private float slideAmount;
    private float maxLeftAmount = -65536f;
    private int swipeFlags = 0x80000000;
    private int dragFlags = 0x80000000;

    public AbstractDraggableSwipeableItemViewHolder(View itemView) {
        super(itemView);
    }

    /** The view that moves with a swipe. */
    public View getSwipeableContainerView() {
        // The whole item view is returned here; in the library this method is abstract, and each
        // holder subclass names the view that moves with a swipe.
        return itemView;
    }

    /** Sets the slide amount. */
    public void setSwipeItemHorizontalSlideAmount(float amount) {
        slideAmount = amount;
    }

    public float getSwipeItemSlideAmount() {
        return slideAmount;
    }

    /** Sets how far the row may be swiped to the left (a negative amount). */
    public void setMaxLeftSwipeAmount(float amount) {
        maxLeftAmount = amount;
    }

    public float getMaxLeftSwipeAmount() {
        return maxLeftAmount;
    }

    /** Swipe state flags. */
    public int getSwipeStateFlags() {
        return swipeFlags;
    }

    public void setSwipeStateFlags(int flags) {
        swipeFlags = flags;
    }

    /** Drag state flags. */
    public int getDragStateFlags() {
        return dragFlags;
    }

    public void setDragStateFlags(int flags) {
        dragFlags = flags;
    }
}
