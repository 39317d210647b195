// Stand-in for advrecyclerview's "remove item" swipe result action.
package com.h6ah4i.android.widget.advrecyclerview.swipeable.action;

public class SwipeResultActionRemoveItem extends SwipeResultAction {
}
