/*
 * A Robolectric test round-trips the temporary playlist. saveTempPlaylist and then getTempPlaylist
 * must give back every field shown prints, in the saved order, and a second save must replace the
 * saved list, not add to it.
 */
package tr.nortatec.philomel.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Phone;
import tr.nortatec.philomel.model.Song;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MusicDaoTest {

    /** What the queue shows and plays of a song, and its media id. */
    static String shown(Song s) {
        // One string per song lets a single list assertEquals compare the id and every getter at
        // once.
        return s.getId() + " " + s.getTitle() + "|" + s.getArtist() + "|" + s.getAlbum() + "|" + s.getPath() + "|"
                + s.getDuration() + "|" + s.getAlbumId() + "|" + s.getAlbumArt() + "|" + s.getMediaId();
    }

    @Test
    public void theTempPlaylistComesBackInItsOrderAndASaveReplacesIt() throws Exception {
        Phone.install("Morning Tide\tAda Sol\tBlue Harbour\t185500\t1\t#2e86c1\n"
                + "Paper Boats\tCora Lind\tRivers\t174000\t1\t-\n");
        MusicDao dao = new MusicDao(RuntimeEnvironment.getApplication());
        // The two installed songs come back at indices 1 and 2: 2 is Paper Boats and 1 is Morning
        // Tide.
        List<Song> library = dao.getAllSongs();
        // The queue holds copies numbered by position, here in the other order.
        List<Song> queue = Arrays.asList(new Song(0, library.get(2)), new Song(1, library.get(1)));
        List<String> expected = new ArrayList<>();
        for (Song song : queue) {
            expected.add(shown(song));
        }

        dao.saveTempPlaylist(queue);
        List<String> read = new ArrayList<>();
        for (Song song : dao.getTempPlaylist()) {
            read.add(shown(song));
        }
        assertEquals(expected, read);

        // Keeps only the Morning Tide copy, so a single song after the save proves the earlier two
        // were replaced.
        dao.saveTempPlaylist(queue.subList(1, 2));
        assertEquals(1, dao.getTempPlaylist().size());
        assertEquals("Morning Tide", dao.getTempPlaylist().get(0).getTitle());
    }
}
