/*
 * Tests whether a point lies inside a view's bounds shifted by its rounded translation, counting
 * the edges as inside. x and y must be in the parent's coordinates, like getLeft and getTop.
 */
package tr.nortatec.philomel.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class TouchUtils {
    public static boolean isPointInView(View view, int x, int y) {
        int transX = (int) (ViewCompat.getTranslationX(view) + 0.5f);
        int transY = (int) (ViewCompat.getTranslationY(view) + 0.5f);
        int left = view.getLeft() + transX;
        int right = view.getRight() + transX;
        int top = view.getTop() + transY;
        int bottom = view.getBottom() + transY;

        return (x >= left && x <= right && y >= top && y <= bottom);
    }

}
