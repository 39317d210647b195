// Stand-in for advrecyclerview's wrapper adapter utility (short name g.g): releases and walks a chain of wrappers.
package com.h6ah4i.android.widget.advrecyclerview.g;

import android.support.v7.widget.RecyclerView;

public class g {
    /** Releases every wrapper of the chain starting at adapter. */
    public static void a(RecyclerView.Adapter adapter) {
        while (adapter instanceof b) {
            b wrapper = (b) adapter;
            adapter = wrapper.getWrappedAdapter();
            wrapper.release();
        }
    }

    /**
     * Walks down the wrappers from outer (whose position is position) and returns the innermost
     * adapter that is a type, with its position for the same row in pos[0]; null when none is.
     */
    public static Object a(RecyclerView.Adapter outer, Class<?> type, int position, int[] pos) {
        Object found = null;
        RecyclerView.Adapter adapter = outer;
        while (adapter != null && position >= 0) {
            if (type.isInstance(adapter)) {
                found = adapter;
                pos[0] = position;
            }
            if (!(adapter instanceof b))
                break;
            position = ((b) adapter).getWrappedPosition(position);
            adapter = ((b) adapter).getWrappedAdapter();
        }
        return found;
    }
}
