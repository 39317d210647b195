/*
 * Overrides nothing and only forwards each constructor to TextView, so any font or size must come
 * from the layout attributes or style it is given.
 */
package tr.nortatec.philomelbuttons.textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The large player's title and artist text.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
