// Stand-in for advrecyclerview's "stay at the swiped side" swipe result action.
package com.h6ah4i.android.widget.advrecyclerview.swipeable.action;

public class SwipeResultActionMoveToSwipedDirection extends SwipeResultAction {
}
