// Stand-in for advrecyclerview's view utility: finds the row item view holding a view.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

public class RecyclerViewAdapterUtils {
    /** The direct child of a RecyclerView that holds child (or is it), or null. */
    public static View getParentViewHolderItemView(View child) {
        View v = child;
        while (v != null) {
            ViewParent p = v.getParent();
            if (p instanceof RecyclerView)
                return v;
            v = p instanceof View ? (View) p : null;
        }
        return null;
    }
}
