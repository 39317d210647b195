package tr.nortatec.philomel.utils;

import android.graphics.drawable.Drawable;

/**
 * A utility class to deal with Drawables.
 */
public class DrawableUtils {

    /**
     * Shared empty state set. Applying it leaves the drawable with no pressed, focused or other
     * state. A null drawable is ignored.
     */
    private static final int[] EMPTY_STATE = new int[0];

    /**
     * Clears the drawable state of the provided {@link Drawable}.
     */
    public static void clearDrawableState(Drawable drawable) {
        if (drawable != null) {
            drawable.setState(EMPTY_STATE);
        }
    }
}
