// Stand-in for advrecyclerview's swipe result action base.
package com.h6ah4i.android.widget.advrecyclerview.swipeable.action;

/** The swipe manager runs performAction, places the row, then slideAnimationEnd, then resultActionCleared. */
public abstract class SwipeResultAction {
    /** Performs the action. */
    protected void onPerformAction() {
    }

    /** Runs after the row has slid to its place. */
    protected void onSlideAnimationEnd() {
    }

    /** Cleans up. */
    protected void onCleanUp() {
    }

    public final void performAction() {
        onPerformAction();
    }

    public final void slideAnimationEnd() {
        onSlideAnimationEnd();
    }

    public final void resultActionCleared() {
        onCleanUp();
    }
}
