/*
 * Handles the search close button: it clears the query without submitting, drops focus and
 * collapses the search action view.
 */
package tr.nortatec.philomel.fragments;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {
    final LibrarySongsFragment fragment;

    SearchCloseClickListener(LibrarySongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchView.setQuery("", false);
        fragment.searchView.clearFocus();
        fragment.searchItem.collapseActionView();
    }
}
