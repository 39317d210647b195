/*
 * Hooks PlaylistFragment into the swipe manager's start and finish events.
 */
package tr.nortatec.philomel.fragments;

class PlaylistSwipeListener implements com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager.OnItemSwipeEventListener {
    final PlaylistFragment fragment;

    PlaylistSwipeListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A swipe that starts cancels a drag in progress. The finish callback below does nothing.
     */
    @Override
    public void onItemSwipeStarted(int position) {
        // Uses the fragment's dragManager field, so a drag already under way ends as soon as any
        // row begins a swipe.
        fragment.dragManager.cancelDrag();
    }

    @Override
    public void onItemSwipeFinished(int position, int result, int afterSwipeReaction) {

    }
}
