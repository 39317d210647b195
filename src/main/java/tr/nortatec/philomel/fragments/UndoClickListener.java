/*
 * Reaches the fragment through owner.fragment to close any open swiped row, then calls
 * onUndoClicked.
 */
package tr.nortatec.philomel.fragments;

import android.view.View;

class UndoClickListener implements View.OnClickListener {

    final PlaylistAdapterListener owner;

    UndoClickListener(PlaylistAdapterListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A negative position means no item is open. Any open item is closed before
        // onUndoClicked runs.
        final int openPosition = owner.fragment.swipeManager.getOpenItemPosition();

        // Close the currently open item, if any
        if (openPosition >= 0) {
            owner.fragment.closeItem(openPosition);
        }

        // Runs on every tap, whether or not a row was open.
        owner.fragment.onUndoClicked();
    }
}
