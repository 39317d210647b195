/*
 * Songs button of the library's floating menu: shows the songs page, copies currentTitle (set by
 * showFragment before it returns) into the MainActivity toolbar and closes the menu.
 */
package tr.nortatec.philomel.fragments;

import android.view.View;

import tr.nortatec.philomel.activities.MainActivity;

class SongTabClickListener implements View.OnClickListener {
    final LibraryFragment libraryFragment;

    SongTabClickListener(LibraryFragment f){
        libraryFragment = f;
    }
    @Override
    public void onClick(View v) {
        libraryFragment.showFragment(libraryFragment.songFragment);
        ((MainActivity) libraryFragment.k()).getToolbarTitle().setText(libraryFragment.currentTitle);
        libraryFragment.fabMenu.close(true);
    }
}
