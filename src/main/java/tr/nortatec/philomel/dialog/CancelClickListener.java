/*
 * Hides the soft keyboard through the owning SavePlaylistDialog and then dismisses its dialog,
 * without posting any event.
 */
package tr.nortatec.philomel.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final SavePlaylistDialog dialog;

    CancelClickListener(SavePlaylistDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        this.dialog.hideKeyboard();
        this.dialog.getDialog().dismiss();
    }
}
