// Stand-in for the Clans FloatingActionButton library's FloatingActionButton: a small round button showing a word.
package com.github.clans.fab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/** A pill-shaped button in the theme's accent colour; its word is android:text from the layout. */
public class FloatingActionButton extends Button {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    /**
     * Draws a pill-shaped text button in the accent colour, while the library's
     * FloatingActionButton is an ImageButton that draws a round icon button with a shadow.
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(a.getColor(0, 0xFF448AFF));
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        shape.setCornerRadius(28 * density);
        setBackground(shape);
        setTextColor(Color.WHITE);
        setAllCaps(false);
        setPadding((int) (16 * density), 0, (int) (16 * density), 0);
    }
}
