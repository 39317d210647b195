// Stand-in for advrecyclerview's item animator base: rows change at once here.
package com.h6ah4i.android.widget.advrecyclerview.animator;

import android.support.v7.widget.RecyclerView;

public abstract class GeneralItemAnimator extends RecyclerView.ItemAnimator {
    private boolean supportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean b) {
        supportsChangeAnimations = b;
    }
}
