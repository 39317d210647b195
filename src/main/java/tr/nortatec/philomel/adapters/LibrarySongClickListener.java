/*
 * Click handler set on each library song row's itemView. It forwards the clicked view to the
 * adapter's handlePrimaryClick.
 */
package tr.nortatec.philomel.adapters;

import android.view.View;

class LibrarySongClickListener
        implements View.OnClickListener {

    final LibrarySongAdapter adapter;

    LibrarySongClickListener(LibrarySongAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.handlePrimaryClick(view);
    }
}
