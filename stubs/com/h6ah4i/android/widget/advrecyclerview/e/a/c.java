// Stand-in for advrecyclerview's "slide back" swipe result action (short name e.a.c).
package com.h6ah4i.android.widget.advrecyclerview.e.a;

public class c extends b {
}
