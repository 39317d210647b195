/*
 * Posts a REPLACE_PLAYLIST PlaylistEvent on the default EventBus with the id of the playlist
 * checked in OpenPlaylistDialog as its payload, then dismisses the dialog. With no selection (-1),
 * a click does nothing.
 */
package tr.nortatec.philomel.dialog;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import tr.nortatec.philomel.database.MusicDao.PlaylistEntry;
import tr.nortatec.philomel.event.PlaylistEvent;

class OpenClickListener implements View.OnClickListener {
    private final OpenPlaylistDialog dialog;

    OpenClickListener(OpenPlaylistDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.selectedPosition != -1) {
            PlaylistEntry playlist = (PlaylistEntry) this.dialog.playlistList.getItemAtPosition(this.dialog.selectedPosition);
            EventBus.getDefault().post(new PlaylistEvent("REPLACE_PLAYLIST", playlist.id));
            this.dialog.getDialog().dismiss();
        }
    }
}
