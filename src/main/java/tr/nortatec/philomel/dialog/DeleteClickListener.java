/*
 * Deletes the playlist checked in OpenPlaylistDialog from MusicDao and from the list adapter, then
 * disables Open and Delete. A click does nothing while selectedPosition is -1, its value before
 * any row is clicked.
 */
package tr.nortatec.philomel.dialog;

import android.view.View;

import tr.nortatec.philomel.adapters.PlaylistSelectAdapter;
import tr.nortatec.philomel.database.MusicDao.PlaylistEntry;

class DeleteClickListener implements View.OnClickListener {
    private final OpenPlaylistDialog dialog;
    private final PlaylistSelectAdapter adapter;

    DeleteClickListener(OpenPlaylistDialog dialog, PlaylistSelectAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (dialog.selectedPosition != -1) {
            // Clearing the check before the adapter shrinks keeps the row that moves up into this
            // position from showing as checked.
            dialog.playlistList.setItemChecked(dialog.selectedPosition, false);
            PlaylistEntry item = this.adapter.getItem(dialog.selectedPosition);
            this.dialog.database.deletePlaylist(item.id);
            item = (PlaylistEntry) dialog.playlistList.getItemAtPosition(this.dialog.selectedPosition);
            this.adapter.remove(item);

            adapter.notifyDataSetChanged();
            dialog.setButtonsEnabled(false);
        }
    }
}
