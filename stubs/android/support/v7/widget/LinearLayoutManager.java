// Stand-in for the support library's LinearLayoutManager: RecyclerView here always lays rows out vertically.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context c) {
        this(c, VERTICAL, false);
    }

    public LinearLayoutManager(Context c, int orientation, boolean reverse) {
    }
}
