/*
 * Clears the album page's search when its close button is tapped: the query is emptied without
 * submitting, focus dropped and the item collapsed.
 */
package tr.nortatec.philomel.fragments;

import android.view.View;

class AlbumSearchCloseListener implements View.OnClickListener {
    final AlbumListFragment fragment;

    AlbumSearchCloseListener(AlbumListFragment f){
        fragment = f;
    }
    @Override
    public void onClick(View v) {
        fragment.searchView.setQuery("", false);
        fragment.searchView.clearFocus();
        fragment.searchMenuItem.collapseActionView();}
}
