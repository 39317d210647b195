/*
 * Adds no behaviour of its own. All three constructors pass straight to TextView, so its look
 * comes only from what it is inflated with.
 */
package tr.nortatec.philomelbuttons.textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The toolbar title. Its colour comes from the layout and the theme.
 */
public class ColoredTextView extends TextView {

    public ColoredTextView(Context context) {
        super(context);
    }

    public ColoredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColoredTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
