// Stand-in for advrecyclerview's item animator base (short name a.b): rows change at once here.
package com.h6ah4i.android.widget.advrecyclerview.a;

import android.support.v7.widget.RecyclerView;

public abstract class b extends RecyclerView.ItemAnimator {
    private boolean supportsChangeAnimations = true;

    public void a(boolean b) {
        supportsChangeAnimations = b;
    }
}
