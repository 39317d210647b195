/*
 * Clears the artist page's search on the close button: empties the query without submitting, drops
 * focus and collapses the item.
 */
package tr.nortatec.philomel.fragments;

import android.view.View;

class ArtistSearchCloseListener implements View.OnClickListener {
    final ArtistListFragment fragment;

    ArtistSearchCloseListener(ArtistListFragment f){
        fragment = f;
    }
    @Override
    public void onClick(View v) {
        fragment.searchView.setQuery("", false);
        fragment.searchView.clearFocus();
        fragment.searchMenuItem.collapseActionView();}
}
