/*
 * Answers the pager's horizontal scroll question by asking the row's swipeable adapter for its
 * swipe reaction type. It finds the row by walking up to the enclosing RecyclerView. It then
 * unwraps the list's adapter to the innermost SwipeableItemAdapter and gets the matching position
 * with it.
 */
package tr.nortatec.philomel.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

/**
 * The swipe container of a row inside the pager. It tells the pager that it scrolls horizontally
 * in each direction its row can be swiped, so the list's swipe manager gets that swipe; a drag the
 * other way turns the page.
 */
public class PagerSwipeItemFrameLayout extends FrameLayout {

    public PagerSwipeItemFrameLayout(Context context) {
        this(context, null);
    }

    public PagerSwipeItemFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** direction > 0: the finger moves left (a swipe left); direction < 0: a swipe right. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        View row = this;
        ViewParent parent = getParent();
        // row ends as the list's direct child, the view the list keeps a holder for; with no
        // RecyclerView above, the method returns false.
        while (parent != null && !(parent instanceof RecyclerView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent == null) {
            return false;
        }
        RecyclerView list = (RecyclerView) parent;
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
        int[] position = new int[1];
        // position[0] receives the position inside the innermost adapter; x and y are passed as 0.
        SwipeableItemAdapter adapter = holder == null ? null : (SwipeableItemAdapter) WrapperAdapterUtils.findInnermostAdapter(list.getAdapter(), SwipeableItemAdapter.class, holder.getAdapterPosition(), position);
        if (adapter == null) {
            return false;
        }
        // A direction above 0 reads the low six bits, and a direction below 0 reads bits 12 to 17.
        // Example: AlbumAdapter's 36866 gives 2 for a left swipe, so true. It gives 9 for a right
        // swipe, where bit 8 makes the result false.
        int bits = (adapter.onGetSwipeReactionType(holder, position[0], 0, 0) >> (direction > 0 ? 0 : 12)) & 63;
        return (bits & 8) == 0 && (bits & 2) != 0;
    }
}
