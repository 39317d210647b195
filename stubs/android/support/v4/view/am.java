// Stand-in for the support library's ViewCompat (short name am): a view's translation.
package android.support.v4.view;

import android.view.View;

public class am {

    public static float m(View view) {
        return view.getTranslationX();
    }

    public static float n(View view) {
        return view.getTranslationY();
    }
}
