package tr.nortatec.philomel.fragments;

import android.view.View;

class ControlClickListener implements View.OnClickListener {

    final PlaylistAdapterListener owner;

    ControlClickListener(PlaylistAdapterListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A negative position means no item is open. Any open item is closed before
        // onControlClicked runs.
        final int openPosition = owner.fragment.expandableManager.getOpenItemPosition();

        // Close the currently open item, if any
        if (openPosition >= 0) {
            owner.fragment.closeItem(openPosition);
        }

        owner.fragment.onControlClicked();
    }
}
