// Stand-in for advrecyclerview's "slide back" swipe result action.
package com.h6ah4i.android.widget.advrecyclerview.swipeable.action;

public class SwipeResultActionDefault extends SwipeResultAction {
}
