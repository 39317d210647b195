// Stand-in for advrecyclerview's draggable item range: the positions a row may be dropped at.
package com.h6ah4i.android.widget.advrecyclerview.draggable;

public class ItemDraggableRange {
    private final int start;
    private final int end;

    public ItemDraggableRange(int start, int end) {
        // A start after end is taken without a check here, while the library's constructor throws
        // IllegalArgumentException for it.
        this.start = start;
        this.end = end;
    }

    /** First position. */
    public int getStart() {
        return start;
    }

    /** Last position. */
    public int getEnd() {
        return end;
    }
}
