/*
 * Robolectric tests of MusicDao playlists against Phone.mediaStore. Setup installs three songs and
 * reads them back with getAllSongs. queue wraps the chosen songs in a QueueList, so savePlaylist
 * gets the same Song objects the queue page would pass.
 */
package tr.nortatec.philomel.database;

import android.database.Cursor;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Phone;
import tr.nortatec.philomel.model.QueueList;
import tr.nortatec.philomel.model.Song;

import static org.junit.Assert.assertEquals;

/** Saved playlists in the phone's media store, as the queue page saves and opens them. */
@RunWith(RobolectricTestRunner.class)
public class MusicDaoPlaylistsTest {

    MusicDao dao;
    List<Song> library;

    @Before
    public void phone() throws Exception {
        Phone.install("Morning Tide\tAda Sol\tBlue Harbour\t185500\t1\t-\n"
                + "Quiet Engines\tAda Sol\tNight Lines\t201300\t1\t-\n"
                + "Paper Boats\tCora Lind\tRivers\t174000\t1\t-\n");
        dao = new MusicDao(RuntimeEnvironment.getApplication());
        library = dao.getAllSongs();
    }

    @Test
    public void aNewNameMakesAPlaylistOfTheQueuedSongsInPlayOrder() {
        // getAllSongs puts the installed songs at indices 1 to 3, so 3, 1, 2 is Paper Boats,
        // Morning Tide, Quiet Engines.
        long id = dao.savePlaylist(queue(3, 1, 2), "Mix");

        assertEquals(id, dao.getPlaylistId("Mix"));
        // Sorting by _id lists members in insertion order, so the play_order values 0, 1, 2 show
        // the order that was written, not the order of the read.
        Cursor members = Phone.mediaStore.query(MediaStore.Audio.Playlists.Members.getContentUri("external", id),
                new String[]{"title", "play_order"}, null, null, "_id");
        List<String> rows = new ArrayList<>();
        while (members.moveToNext()) {
            rows.add(members.getString(0) + " " + members.getInt(1));
        }
        members.close();
        assertEquals(Arrays.asList("Paper Boats 0", "Morning Tide 1", "Quiet Engines 2"), rows);
    }

    @Test
    public void anExistingNameIsEmptiedAndRefilledInTheNewOrder() {
        long id = dao.savePlaylist(queue(1, 2, 3), "Mix");
        dao.savePlaylist(queue(1), "Other");

        // Saving under an existing name keeps the same id and makes no second playlist, and Quiet
        // Engines is gone from it, so the old members were removed first.
        assertEquals(id, dao.savePlaylist(queue(3, 1), "Mix"));
        assertEquals(2, dao.getPlaylists().size());
        assertEquals(Arrays.asList("Paper Boats", "Morning Tide"), titles("Mix"));
        // The other playlist is untouched by the resave.
        assertEquals(Arrays.asList("Morning Tide"), titles("Other"));
    }

    /** The library songs at these positions, queued as the queue page holds them. */
    private List<Song> queue(int... positions) {
        QueueList queue = new QueueList(RuntimeEnvironment.getApplication());
        for (int position : positions) {
            queue.addItem(library.get(position));
        }
        return queue.getItems();
    }

    private List<String> titles(String playlist) {
        List<String> titles = new ArrayList<>();
        for (Song song : dao.getPlaylistSongs(String.valueOf(dao.getPlaylistId(playlist)))) {
            titles.add(song.getTitle());
        }
        return titles;
    }
}
