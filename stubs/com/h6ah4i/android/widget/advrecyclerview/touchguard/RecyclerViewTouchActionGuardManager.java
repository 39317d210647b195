// Stand-in for advrecyclerview's touch guard: here no row animation runs, so there is nothing to guard.
package com.h6ah4i.android.widget.advrecyclerview.touchguard;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewTouchActionGuardManager {
    private boolean enabled;
    private boolean guardDuringAnimation;
    private RecyclerView recyclerView;

    /**
     * Both flags are only stored, and the guard never intercepts any touch; when enabled, the
     * library's guard blocks touches while the RecyclerView's item animations are running.
     */
    public void setEnabled(boolean b) {
        enabled = b;
    }

    public void setInterceptVerticalScrollingWhileAnimationRunning(boolean b) {
        guardDuringAnimation = b;
    }

    public void attachRecyclerView(RecyclerView rv) {
        recyclerView = rv;
    }

    public void release() {
        recyclerView = null;
    }
}
