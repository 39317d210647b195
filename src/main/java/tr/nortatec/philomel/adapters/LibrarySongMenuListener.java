/*
 * Click handler set on each library row's inner container. It forwards the clicked view to the
 * adapter's handleSecondaryClick.
 */
package tr.nortatec.philomel.adapters;

import android.view.View;

class LibrarySongMenuListener
        implements View.OnClickListener {

    final LibrarySongAdapter adapter;

    LibrarySongMenuListener(LibrarySongAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.handleSecondaryClick(view);
    }
}
