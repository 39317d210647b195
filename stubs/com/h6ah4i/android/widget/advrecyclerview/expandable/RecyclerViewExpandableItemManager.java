// Stand-in for the advrecyclerview library's expandable item manager (RecyclerViewExpandableItemManager).
package com.h6ah4i.android.widget.advrecyclerview.expandable;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;

import java.util.BitSet;

/**
 * Shows an ExpandableItemAdapter as a flat list: each group row is followed by its child rows
 * while the group is expanded. Groups start collapsed and a tap on a group row toggles it.
 * Packed positions hold the group in the high 32 bits and the child (-1 on a group row) in the
 * low 32 bits.
 */
public class RecyclerViewExpandableItemManager {

    /** Told after a group collapsed. */
    public interface OnGroupCollapseListener {
        void onGroupCollapse(int groupPosition, boolean fromUser);
    }

    /** Told after a group expanded. */
    public interface OnGroupExpandListener {
        void onGroupExpand(int groupPosition, boolean fromUser);
    }

    private final BitSet expanded = new BitSet();
    private ExpandableItemAdapter inner;
    private Wrapper wrapper;
    private RecyclerView recyclerView;
    private OnGroupCollapseListener collapseListener;
    private OnGroupExpandListener expandListener;

    /**
     * The saved state is accepted for the caller's sake; nothing here saves one, so it is not
     * read.
     */
    public RecyclerViewExpandableItemManager(Parcelable savedState) {
    }

    public void setOnGroupCollapseListener(OnGroupCollapseListener listener) {
        collapseListener = listener;
    }

    public void setOnGroupExpandListener(OnGroupExpandListener listener) {
        expandListener = listener;
    }

    /** Wraps adapter, which must also implement ExpandableItemAdapter, into a flat adapter. */
    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        inner = (ExpandableItemAdapter) adapter;
        wrapper = new Wrapper(adapter);
        return wrapper;
    }

    public void attachRecyclerView(RecyclerView rv) {
        recyclerView = rv;
    }

    public void release() {
        if (wrapper != null) {
            wrapper.adapter.unregisterAdapterDataObserver(wrapper.observer);
        }
        recyclerView = null;
        collapseListener = null;
        expandListener = null;
    }

    public static int getPackedPositionGroup(long packedPosition) {
        return group(packedPosition);
    }

    public static int getPackedPositionChild(long packedPosition) {
        return child(packedPosition);
    }

    private static int group(long packed) {
        return (int) (packed >> 32);
    }

    private static int child(long packed) {
        return (int) packed;
    }

    private static long pack(int group, int child) {
        return ((long) group << 32) | (child & 0xFFFFFFFFL);
    }

    /** Packed position of a flat position, or -1 (group and child NO_POSITION) when out of range. */
    public long getExpandablePosition(int flatPosition) {
        int position = 0;
        for (int g = 0, n = inner.getGroupCount(); g < n && flatPosition >= position; g++) {
            if (flatPosition == position) {
                return pack(g, RecyclerView.NO_POSITION);
            }
            position++;
            int children = expanded.get(g) ? inner.getChildCount(g) : 0;
            if (flatPosition < position + children) {
                return pack(g, flatPosition - position);
            }
            position += children;
        }
        return -1L;
    }

    private int flatGroupPosition(int group) {
        int position = group;
        for (int g = expanded.nextSetBit(0); g >= 0 && g < group; g = expanded.nextSetBit(g + 1)) {
            position += inner.getChildCount(g);
        }
        return position;
    }

    private int flatCount() {
        int count = inner.getGroupCount();
        for (int g = expanded.nextSetBit(0); g >= 0; g = expanded.nextSetBit(g + 1)) {
            count += inner.getChildCount(g);
        }
        return count;
    }

    /**
     * Scrolls so the group row and as many of its children as fit between the margins are
     * visible: first to the last child that fits, then back to the group row.
     */
    public void scrollToGroup(int groupPosition, int childHeight, int topMargin, int bottomMargin) {
        if (recyclerView == null) {
            return;
        }
        int flat = flatGroupPosition(groupPosition);
        int fit = childHeight > 0 ? (recyclerView.getHeight() - topMargin - bottomMargin) / childHeight - 1 : 0;
        int children = expanded.get(groupPosition) ? inner.getChildCount(groupPosition) : 0;
        recyclerView.scrollToPosition(flat + Math.max(0, Math.min(fit, children)));
        recyclerView.scrollToPosition(flat);
    }

    /** Expands a collapsed group or collapses an expanded one, as a tap on its row does. */
    void toggle(int group) {
        int flat = flatGroupPosition(group);
        int children = inner.getChildCount(group);
        if (expanded.get(group)) {
            expanded.clear(group);
            wrapper.notifyItemRangeRemoved(flat + 1, children);
            if (collapseListener != null) {
                collapseListener.onGroupCollapse(group, true);
            }
        } else {
            expanded.set(group);
            wrapper.notifyItemRangeInserted(flat + 1, children);
            if (expandListener != null) {
                expandListener.onGroupExpand(group, true);
            }
        }
    }

    /**
     * The flat adapter. A group row's click toggles the group. Swipe calls pass through to the
     * wrapped adapter with flat positions (it maps them with the manager's getExpandablePosition). Any change
     * the wrapped adapter reports collapses every group and reloads the list.
     */
    private class Wrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeableItemAdapter<RecyclerView.ViewHolder> {
        final RecyclerView.Adapter adapter;
        final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                expanded.clear();
                Wrapper.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                onChanged();
            }
        };
        final View.OnClickListener groupClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int flat = recyclerView != null ? recyclerView.getChildAdapterPosition(view) : RecyclerView.NO_POSITION;
                if (flat == RecyclerView.NO_POSITION) {
                    return;
                }
                long packed = RecyclerViewExpandableItemManager.this.getExpandablePosition(flat);
                // Any tap on a group row that has children toggles it here, while the library
                // first asks the adapter's onCheckCanExpandOrCollapseGroup whether the tap should
                // expand or collapse.
                if (child(packed) == RecyclerView.NO_POSITION && group(packed) >= 0 && inner.getChildCount(group(packed)) > 0) {
                    toggle(group(packed));
                }
            }
        };

        Wrapper(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return flatCount();
        }

        @Override
        public int getItemViewType(int position) {
            return child(RecyclerViewExpandableItemManager.this.getExpandablePosition(position)) == RecyclerView.NO_POSITION ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 or 1 goes to the plain onCreateViewHolder here, while the library calls
            // the adapter's onCreateGroupViewHolder or onCreateChildViewHolder, depending on the
            // row kind.
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            long packed = RecyclerViewExpandableItemManager.this.getExpandablePosition(position);
            if (child(packed) == RecyclerView.NO_POSITION) {
                inner.onBindGroupViewHolder(holder, group(packed));
                holder.itemView.setOnClickListener(groupClick);
            } else {
                inner.onBindChildViewHolder(holder, group(packed), child(packed));
            }
        }

        @Override
        public int onGetSwipeReactionType(RecyclerView.ViewHolder holder, int position, int x, int y) {
            return adapter instanceof SwipeableItemAdapter ? ((SwipeableItemAdapter) adapter).onGetSwipeReactionType(holder, position, x, y) : 0;
        }

        @Override
        public void onSetSwipeBackground(RecyclerView.ViewHolder holder, int position, int type) {
            if (adapter instanceof SwipeableItemAdapter) {
                ((SwipeableItemAdapter) adapter).onSetSwipeBackground(holder, position, type);
            }
        }

        @Override
        public com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction onSwipeItem(RecyclerView.ViewHolder holder, int position, int result) {
            return adapter instanceof SwipeableItemAdapter ? ((SwipeableItemAdapter) adapter).onSwipeItem(holder, position, result) : null;
        }
    }
}
