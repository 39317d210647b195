// Stand-in for advrecyclerview's "stay at the swiped side" swipe result action (short name e.a.d).
package com.h6ah4i.android.widget.advrecyclerview.e.a;

public class d extends b {
}
