package tr.nortatec.philomel.fragments;

class PlaylistDragListener implements com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager.b {
    final PlaylistFragment fragment;

    PlaylistDragListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Calls dragManager.d() on the fragment. The range callback below does nothing.
     */
    @Override
    public void a(int group) {
        fragment.dragManager.d();
    }

    @Override
    public void a(int group, int childPositionStart, int itemCount) {

    }
}
