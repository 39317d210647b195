// Stand-in for advrecyclerview's swipe result action base.
package com.h6ah4i.android.widget.advrecyclerview.swipeable.action;

/** The swipe manager runs performAction, places the row, then slideAnimationEnd, then resultActionCleared. */
public abstract class SwipeResultAction {
    /** Performs the action. */
    protected void a() {
    }

    /** Runs after the row has slid to its place. */
    protected void f() {
    }

    /** Cleans up. */
    protected void b() {
    }

    public final void performAction() {
        a();
    }

    public final void slideAnimationEnd() {
        f();
    }

    public final void resultActionCleared() {
        b();
    }
}
