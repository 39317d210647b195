/*
 * Handles a tap on the artist tab by working directly on LibraryFragment's package-visible fields.
 */
package tr.nortatec.philomel.fragments;

import android.view.View;

import tr.nortatec.philomel.activities.MainActivity;

/**
 * Tapping the artist tab brings back the artist page and puts the stored currentTitle back into
 * the activity toolbar.
 */
class ArtistTabClickListener implements View.OnClickListener {
    final LibraryFragment fragment;

    ArtistTabClickListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The page is shown first, then the title is restored, then the floating menu closes.
        fragment.showFragment(fragment.artistFragment);
        ((MainActivity) fragment.k()).getToolbarTitle().setText(fragment.currentTitle);
        fragment.fabMenu.close(true);
    }
}
