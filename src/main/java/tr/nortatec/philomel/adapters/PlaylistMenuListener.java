/*
 * Click handler set on each playlist row's inner container. It forwards the clicked view to the
 * adapter's handleSecondaryClick.
 */
package tr.nortatec.philomel.adapters;

import android.view.View;

class PlaylistMenuListener
        implements View.OnClickListener {

    final PlaylistItemAdapter adapter;

    PlaylistMenuListener(PlaylistItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.handleSecondaryClick(view);
    }
}
