/*
 * Reacts to row actions in the playlist adapter. A removal refreshes the empty image and offers an
 * UNDO snackbar, and a press plays the row through PlaylistFragment.playItemAt.
 */
package tr.nortatec.philomel.fragments;

import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.adapters.PlaylistItemAdapter;

class PlaylistAdapterListener implements PlaylistItemAdapter.PlaylistActionListener {
    final PlaylistFragment fragment;

    PlaylistAdapterListener(PlaylistFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onItemRemoved(int position) {

        fragment.updateEmptyView();

        // Each removal builds a new snackbar that replaces the fragment's shared one, and this
        // listener is passed to UndoClickListener for the UNDO action.
        fragment.snackbar = Snackbar.make(fragment.rootView, "Item removed", Snackbar.LENGTH_LONG);
        fragment.snackbar.setAction("UNDO", new UndoClickListener(this));
        fragment.snackbar.setActionTextColor(ContextCompat.getColor(fragment.getContext(), R.color.snackbar_action_color_done));
        fragment.snackbar.show();
    }

    @Override
    public void onItemSelected(int position) {

    }

    @Override
    public void onItemPressed(View v, boolean p) {
        fragment.playItemAt(v, p);
    }
}
