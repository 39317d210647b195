// Stand-in for advrecyclerview's list divider decoration: a divider at the bottom of each row.
package com.h6ah4i.android.widget.advrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** With overlap the divider covers the row's last pixels; without it, it sits just below the row. */
public class SimpleListDividerDecorator extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final boolean overlap;
    private final int height;

    public SimpleListDividerDecorator(Drawable divider, boolean overlap) {
        this.divider = divider;
        this.overlap = overlap;
        height = divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (divider == null)
            return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v.getVisibility() == View.GONE)
                continue;
            int bottom = v.getBottom() + (int) (v.getTranslationY() + 0.5f);
            // No item offsets reserve room for the divider here, so without overlap it is drawn
            // over the next row's top, while the library's decorator adds the divider height below
            // each row in getItemOffsets.
            int top = overlap ? bottom - height : bottom;
            divider.setBounds(v.getLeft(), top, v.getRight(), top + height);
            divider.draw(c);
        }
    }
}
