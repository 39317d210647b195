// Stand-in for advrecyclerview's touch guard: here no row animation runs, so there is nothing to guard.
package com.h6ah4i.android.widget.advrecyclerview.touchguard;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewTouchActionGuardManager {
    private boolean enabled;
    private boolean guardDuringAnimation;
    private RecyclerView recyclerView;

    public void a(boolean b) {
        enabled = b;
    }

    public void b(boolean b) {
        guardDuringAnimation = b;
    }

    public void a(RecyclerView rv) {
        recyclerView = rv;
    }

    public void b() {
        recyclerView = null;
    }
}
