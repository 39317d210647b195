// Stand-in for advrecyclerview's "remove item" swipe result action (short name e.a.e).
package com.h6ah4i.android.widget.advrecyclerview.e.a;

public class e extends b {
}
