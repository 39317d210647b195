/*
 * Shows the playlists from MusicDao in one list and lets the user open or delete one of them.
 * onCreateView builds the list and wires three listeners that share this fragment's
 * package-visible fields. PlaylistClickListener checks a row, stores selectedPosition and enables
 * the buttons, and OpenClickListener and DeleteClickListener then act on that row. dialogStyler is
 * created in onCreate, before the onStart, onActivityCreated and onDismiss calls that use it.
 */
package tr.nortatec.philomel.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.adapters.PlaylistSelectAdapter;
import tr.nortatec.philomel.database.MusicDao;
import tr.nortatec.philomel.database.MusicDao.PlaylistEntry;

public class OpenPlaylistDialog extends DialogFragment {
    MusicDao database;
    ListView playlistList;
    /**
     * Index of the checked row, or -1 while none is checked; the Open and Delete listeners ignore
     * clicks at -1.
     */
    int selectedPosition = -1;
    private com.b.a.a.a.b dialogStyler;
    private FancyButton openButton;
    private FancyButton deleteButton;

    public OpenPlaylistDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            dialogStyler.c();
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // The arithmetic is integer and truncates before the float is formed, so Math.round
            // changes nothing: a 1081-pixel-wide screen gives 1081*80/100 = 864, and a
            // 1920-pixel-tall one gives 1344 for the height.
            float width = metrics.widthPixels * 80 / 100;
            float height = metrics.heightPixels * 70 / 100;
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
        // A window feature has to be requested before the dialog's content is set, which is why
        // this comes before the layout is inflated.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        database = new MusicDao(getContext());
        View v = inflater.inflate(R.layout.dialog_open_playlist, container);

        openButton = (FancyButton) v.findViewById(R.id.button_open);
        deleteButton = (FancyButton) v.findViewById(R.id.button_delete);
        playlistList = (ListView) v.findViewById(R.id.playlists);

        // Both buttons start disabled because no row is checked yet.
        setButtonsEnabled(false);

        ArrayList<PlaylistEntry> playlists = database.getPlaylists();
        PlaylistSelectAdapter adapter = new PlaylistSelectAdapter(getContext(), playlists);

        playlistList.setAdapter(adapter);
        playlistList.setOnItemClickListener(new PlaylistClickListener(this));

        openButton.setOnClickListener(new OpenClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this, adapter));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.dialogStyler.b();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialogStyler.d();
        super.onDismiss(dialog);
    }

    /**
     * Open and Delete are switched together, since both act on the checked row.
     */
    void setButtonsEnabled(boolean value) {
        this.openButton.setEnabled(value);
        this.deleteButton.setEnabled(value);
    }
}
