// Stand-in for advrecyclerview's refactored default item animator (short name a.c).
package com.h6ah4i.android.widget.advrecyclerview.a;

public class c extends b {
}
