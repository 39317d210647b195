/*
 * Album button of the library's floating menu: shows the album page, copies currentTitle (set by
 * showFragment before it returns) into the MainActivity toolbar and closes the menu.
 */
package tr.nortatec.philomel.fragments;

import android.view.View;

import tr.nortatec.philomel.activities.MainActivity;

class AlbumTabClickListener implements View.OnClickListener {
    final LibraryFragment libraryFragment;

    AlbumTabClickListener(LibraryFragment f){
        libraryFragment = f;
    }
    @Override
    public void onClick(View v) {
        libraryFragment.showFragment(libraryFragment.albumFragment);
        ((MainActivity) libraryFragment.k()).getToolbarTitle().setText(libraryFragment.currentTitle);
        libraryFragment.fabMenu.close(true);
    }
}
