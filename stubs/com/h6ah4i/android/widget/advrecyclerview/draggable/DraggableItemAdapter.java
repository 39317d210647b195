// Stand-in for advrecyclerview's draggable adapter interface.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

import android.support.v7.widget.RecyclerView;

/**
 * onCheckCanStartDrag(holder, position, x, y): may a drag start here (x, y relative to the row's item view)?
 * onMoveItem(from, to): move the item (the adapter notifies the move).
 * onGetItemDraggableRange(holder, position): the range the
 * row may be dropped in, null for any position.
 */
public interface DraggableItemAdapter {
    boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y);

    void onMoveItem(int from, int to);

    ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position);
}
