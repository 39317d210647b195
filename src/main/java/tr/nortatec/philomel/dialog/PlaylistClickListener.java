/*
 * Records a clicked row as OpenPlaylistDialog's selection: it checks the row in the ListView,
 * enables Open and Delete, and stores the position for their listeners.
 */
package tr.nortatec.philomel.dialog;

import android.view.View;
import android.widget.AdapterView;

class PlaylistClickListener implements AdapterView.OnItemClickListener {
    private final OpenPlaylistDialog dialog;

    PlaylistClickListener(OpenPlaylistDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
        this.dialog.playlistList.setItemChecked(position, true);
        this.dialog.setButtonsEnabled(true);
        this.dialog.selectedPosition = position;
    }
}
