/*
 * Tests the artist list that the library menu opens. It checks the rows an artist search leaves,
 * that a tap after a search works on the filtered rows, and that swipes and taps queue songs from
 * those rows. It reuses the song library and the helpers of AlbumListFragmentTest, so the static
 * main activity they share holds the page under test. The setup only installs that library; each
 * test opens the list itself.
 */
package tr.nortatec.philomel.fragments;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import phone.Phone;
import tr.nortatec.philomel.R;
import tr.nortatec.philomel.services.PlaybackManager;

import static org.junit.Assert.assertEquals;
import static tr.nortatec.philomel.fragments.AlbumListFragmentTest.main;
import static tr.nortatec.philomel.fragments.AlbumListFragmentTest.open;
import static tr.nortatec.philomel.fragments.AlbumListFragmentTest.queue;
import static tr.nortatec.philomel.fragments.AlbumListFragmentTest.search;
import static tr.nortatec.philomel.fragments.AlbumListFragmentTest.snackbar;
import static tr.nortatec.philomel.fragments.AlbumListFragmentTest.swipeLeft;
import static tr.nortatec.philomel.fragments.AlbumListFragmentTest.tap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArtistListFragmentTest {

    @Before
    public void phone() throws Exception {
        Phone.install(AlbumListFragmentTest.LIBRARY);
    }

    @Test
    public void browseArtists() {
        // After the toolbar title check, each artist appears as a header row whose text after " -
        // " is empty, followed by one row per album.
        RecyclerView list = open(R.id.menu_item_artist_list);
        assertEquals("library|artists", main.getToolbarTitle().getText().toString());
        assertEquals(Arrays.asList("Ada Sol - ", "Blue Harbour - Ada Sol", "Night Lines - Ada Sol",
                "Beno Kar - ", "Summer Roads - Beno Kar", "Dust - Beno Kar",
                "Cora Lind - ", "Rivers - Cora Lind", "Deltas - Cora Lind", "Fjords - Cora Lind"),
                Phone.rows(list, false));

        // The mixed-case query still finds "Cora Lind", so the artist match ignores case.
        search("lInD");
        tap(list, 3);
        // Before the tap Cora Lind showed three albums. After it the same rows remain and "North
        // Wind" and "Ice Bells" follow, so the tap acts on the filtered list and not the full one.
        assertEquals(Arrays.asList("Cora Lind - ", "Rivers - Cora Lind", "Deltas - Cora Lind", "Fjords - Cora Lind",
                "North Wind - Cora Lind", "Ice Bells - Cora Lind"), Phone.rows(list, false));
    }

    @Test
    public void swipesAndTapsQueueTheRowsOwnSongsAfterASearch() {
        RecyclerView list = open(R.id.menu_item_artist_list);
        search("kar");
        // The positions given to swipeLeft and tap count in the list that the "kar" search left.
        swipeLeft(list, 2);
        assertEquals("1 song added", snackbar(main.getWindow().getDecorView()));
        tap(list, 1);
        swipeLeft(list, 3);
        assertEquals("2 song added", snackbar(main.getWindow().getDecorView()));
        tap(list, 2);

        // The queue holds only Beno Kar songs, which shows that every swipe and tap hit a filtered
        // row. A player status of 0 means the last tapped song is playing.
        assertEquals(Arrays.asList("Old Film - Beno Kar", "Love Letters - Beno Kar", "Yellow Fields - Beno Kar"),
                queue());
        assertEquals("Yellow Fields", PlaybackManager.getCurrentSong().getTitle());
        assertEquals(0, PlaybackManager.getPlayerStatus());
    }

    @Test
    public void theSearchMatchesArtistsOnlyAndAlwaysFromAllOfThem() {
        RecyclerView list = open(R.id.menu_item_artist_list);
        // "Fjords" is only an album title, so it matches no artist and leaves the list empty.
        search("Fjords");
        assertEquals(new ArrayList<String>(), Phone.rows(list, false));
        // This search runs right after an empty result. "N" still finds Beno Kar and Cora Lind and
        // skips Ada Sol, so every query searches all artists, ignoring case, and not only the rows
        // already shown.
        search("N");
        assertEquals(Arrays.asList("Beno Kar - ", "Summer Roads - Beno Kar", "Dust - Beno Kar",
                "Cora Lind - ", "Rivers - Cora Lind", "Deltas - Cora Lind", "Fjords - Cora Lind"),
                Phone.rows(list, false));
    }
}
