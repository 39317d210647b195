/*
 * Lists playlist entries by name through an ArrayAdapter. super gets -1 as the layout resource
 * because getView supplies its own rows. Each call inflates dialog_open_playlist_item afresh,
 * without using convertView, reads the entry at that position from playlists and shows its name.
 */
package tr.nortatec.philomel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.database.MusicDao;

public class PlaylistSelectAdapter extends ArrayAdapter<MusicDao.PlaylistEntry> {
    private ArrayList<MusicDao.PlaylistEntry> playlists;
    public PlaylistSelectAdapter(Context context, ArrayList<MusicDao.PlaylistEntry> objects) {
        super(context, -1, objects);
        playlists = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.dialog_open_playlist_item, parent, false);
        TextView titleText = (TextView) rowView.findViewById(R.id.playlist_title);
        MusicDao.PlaylistEntry playlistItem = playlists.get(position);

        titleText.setText(playlistItem.name);

        return rowView;
    }
}
