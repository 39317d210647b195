/*
 * Posts the name field's current text as a SAVE_PLAYLIST PlaylistEvent, exactly as typed and
 * without trimming, then hides the keyboard and dismisses the dialog.
 */
package tr.nortatec.philomel.dialog;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import tr.nortatec.philomel.event.PlaylistEvent;

class SaveClickListener implements View.OnClickListener {
    private final SavePlaylistDialog dialog;

    SaveClickListener(SavePlaylistDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        EventBus.getDefault().post(new PlaylistEvent("SAVE_PLAYLIST", this.dialog.nameInput.getText().toString()));
        this.dialog.hideKeyboard();
        this.dialog.getDialog().dismiss();
    }
}
