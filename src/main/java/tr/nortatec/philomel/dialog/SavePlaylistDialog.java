/*
 * Asks for a playlist name and passes it on as an event instead of writing it to the database
 * itself. onCreateView attaches a NameWatcher to the name field and Cancel and Save listeners to
 * the buttons, with Save disabled at first. SaveClickListener reads nameInput and posts its text.
 * The keyboard is raised in onResume and hidden by both buttons before dismissal, and
 * onActivityCreated makes the window resize around it. dialogStyler is created in onCreate, before
 * the onStart, onActivityCreated and onDismiss calls that use it.
 */
package tr.nortatec.philomel.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import mehdi.sakout.fancybuttons.FancyButton;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.database.MusicDao;

/**
 * Dialog for inputting the name of the playlist to be saved
 */
public class SavePlaylistDialog extends DialogFragment {
    /**
     * Package-visible so SaveClickListener can read the typed name and hideKeyboard can take its
     * window token.
     */
    EditText nameInput;
    /**
     * Package-visible and disabled in onCreateView until something in the package enables it.
     */
    FancyButton saveButton;
    private MusicDao database;
    private FancyButton cancelButton;
    private com.b.a.a.a.b dialogStyler;

    public SavePlaylistDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window is only sized and dimmed when getDialog() returns non-null.
        if (getDialog() != null) {
            dialogStyler.c();
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            float width = metrics.widthPixels * 80 / 100;
            // The same integer truncation as the width, at 40 percent: a 1920-pixel-tall screen
            // gives 768.
            float height = metrics.heightPixels * 40 / 100;
            getDialog().getWindow().setLayout(Math.round(width), Math.round(height));
            getDialog().getWindow().setDimAmount(0.3f);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogStyler = new com.b.a.a.a.b(this);
        dialogStyler.a(R.color.dialogWindowBackground);
        this.dialogStyler.a();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        this.database = new MusicDao(getContext());

        View v = inflater.inflate(R.layout.dialog_save_playlist, container);

        nameInput = (EditText) v.findViewById(R.id.editText);
        cancelButton = (FancyButton) v.findViewById(R.id.button_cancel);
        saveButton = (FancyButton) v.findViewById(R.id.button_save);

        saveButton.setEnabled(false);

        nameInput.addTextChangedListener(new NameWatcher(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.dialogStyler.b();
        // With adjust-resize, the dialog window shrinks to fit above the keyboard instead of being
        // covered by it.
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the name field regains focus and the keyboard is requested
        // again each time the dialog returns to the foreground.
        this.nameInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.k().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialogStyler.d();
        super.onDismiss(dialog);
    }

    /**
     * CancelClickListener and SaveClickListener both call this before dismiss, while nameInput is
     * still attached and has a window token.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) k().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }
}
