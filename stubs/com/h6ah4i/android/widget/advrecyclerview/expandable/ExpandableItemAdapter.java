// Stand-in for the advrecyclerview library's expandable adapter interface: what RecyclerViewExpandableItemManager's wrapper calls.
package com.h6ah4i.android.widget.advrecyclerview.expandable;

import android.support.v7.widget.RecyclerView;

/**
 * Implemented by a RecyclerView.Adapter that the manager wraps. The wrapper creates rows with the
 * adapter's onCreateViewHolder, view type 0 for a group row and 1 for a child row.
 */
public interface ExpandableItemAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * The library's interface also declares onCreateGroupViewHolder, onCreateChildViewHolder and
     * group and child id methods.
     */
    int getGroupCount();

    int getChildCount(int groupPosition);

    void onBindGroupViewHolder(VH holder, int groupPosition);

    void onBindChildViewHolder(VH holder, int groupPosition, int childPosition);
}
