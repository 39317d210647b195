// Stand-in for advrecyclerview's wrapper adapter base: passes calls to the wrapped adapter, forwards its notifications.
package com.h6ah4i.android.widget.advrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Passes on only creation, binding, count, view types and ids, while the library's wrapper also
 * passes view recycling and attach and detach callbacks to the wrapped adapter.
 */
public class SimpleWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter inner;
    private final RecyclerView.AdapterDataObserver forward = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            notifyItemRangeChanged(start, count);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            notifyItemRangeInserted(start, count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            notifyItemRangeRemoved(start, count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            notifyItemMoved(from, to);
        }
    };

    public SimpleWrapperAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        setHasStableIds(inner.hasStableIds());
        inner.registerAdapterDataObserver(forward);
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return inner;
    }

    /** The wrapped adapter's position for position p of this one (the same here). */
    public int getWrappedPosition(int p) {
        return p;
    }

    /** Stops listening to the wrapped adapter and lets it go. */
    public void release() {
        if (inner != null)
            inner.unregisterAdapterDataObserver(forward);
        inner = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        inner.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return inner == null ? 0 : inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return inner.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return inner.getItemId(position);
    }
}
