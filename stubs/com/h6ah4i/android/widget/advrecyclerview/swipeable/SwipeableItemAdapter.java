// Stand-in for advrecyclerview's swipeable adapter interface.
package com.h6ah4i.android.widget.advrecyclerview.swipeable;

/**
 * onGetSwipeReactionType(holder, position, x, y) gives the reaction flags, 6 bits a direction (left bit 0, up 6, right 12,
 * down 18; in each, 2 can swipe, 1 can not (rubber band), 8 do not start); x, y relative to the row.
 * onSetSwipeBackground(holder, position, type) sets the background before a swipe (type 1 left, 3 right).
 * onSwipeItem(holder, position, result) gives the action for a result (1 canceled, 2 swiped left, 4 right).
 */
public interface SwipeableItemAdapter<VH> {
    int onGetSwipeReactionType(VH holder, int position, int x, int y);

    void onSetSwipeBackground(VH holder, int position, int type);

    com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction onSwipeItem(VH holder, int position, int result);
}
