/*
 * Click handler set on each playlist row's itemView. It forwards the clicked view to the adapter's
 * handlePrimaryClick.
 */
package tr.nortatec.philomel.adapters;

import android.view.View;

class PlaylistClickListener
        implements View.OnClickListener {

    final PlaylistItemAdapter adapter;

    PlaylistClickListener(PlaylistItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.handlePrimaryClick(view);
    }
}
