/*
 * Runs after every edit of the name field and sets the dialog's saveButton field directly.
 */
package tr.nortatec.philomel.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables Save exactly while the name field holds text.
 */
class NameWatcher implements TextWatcher {
    final SavePlaylistDialog dialog;

    NameWatcher(SavePlaylistDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any character counts, so a name made only of spaces still enables Save.
        dialog.saveButton.setEnabled(s.length() > 0);
    }
}
