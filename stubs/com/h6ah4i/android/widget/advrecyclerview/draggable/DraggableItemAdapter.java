// Stand-in for advrecyclerview's draggable adapter interface.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

import android.support.v7.widget.RecyclerView;

/**
 * a(holder, position, x, y): may a drag start here (x, y relative to the row's item view)?
 * a_(from, to): move the item (the adapter notifies the move). a_(holder, position): the range the
 * row may be dropped in, null for any position.
 */
public interface DraggableItemAdapter {
    boolean a(RecyclerView.ViewHolder holder, int position, int x, int y);

    void a_(int from, int to);

    ItemDraggableRange a_(RecyclerView.ViewHolder holder, int position);
}
