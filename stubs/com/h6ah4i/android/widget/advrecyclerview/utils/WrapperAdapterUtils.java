// Stand-in for advrecyclerview's wrapper adapter utility: releases and walks a chain of wrappers.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.adapter.SimpleWrapperAdapter;

public class WrapperAdapterUtils {
    /** Releases every wrapper of the chain starting at adapter. */
    public static void releaseAll(RecyclerView.Adapter adapter) {
        while (adapter instanceof SimpleWrapperAdapter) {
            SimpleWrapperAdapter wrapper = (SimpleWrapperAdapter) adapter;
            adapter = wrapper.getWrappedAdapter();
            wrapper.release();
        }
    }

    /**
     * Walks down the wrappers from outer (whose position is position) and returns the innermost
     * adapter that is a type, with its position for the same row in pos[0]; null when none is.
     */
    public static Object findInnermostAdapter(RecyclerView.Adapter outer, Class<?> type, int position, int[] pos) {
        Object found = null;
        RecyclerView.Adapter adapter = outer;
        while (adapter != null && position >= 0) {
            if (type.isInstance(adapter)) {
                found = adapter;
                pos[0] = position;
            }
            if (!(adapter instanceof SimpleWrapperAdapter))
                break;
            position = ((SimpleWrapperAdapter) adapter).getWrappedPosition(position);
            adapter = ((SimpleWrapperAdapter) adapter).getWrappedAdapter();
        }
        return found;
    }
}
