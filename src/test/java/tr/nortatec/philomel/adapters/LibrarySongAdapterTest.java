/*
 * Tests of LibrarySongAdapter on a four-song library, driving its swipe actions directly. The
 * listener records each selected and removed call in heard, so the tests can check which calls
 * happen and in what order. titles reads the PlaylistList the adapter changes, not the songs copy.
 */
package tr.nortatec.philomel.adapters;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Phone;
import tr.nortatec.philomel.model.PlaylistList;
import tr.nortatec.philomel.model.Song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibrarySongAdapterTest {

    PlaylistList library;
    List<Song> songs;
    LibrarySongAdapter adapter;
    final List<String> heard = new ArrayList<>();

    @Before
    public void library() throws Exception {
        // Four songs titled A to D, two per artist and album.
        Phone.install("A\tX\tP\t1000\t1\t-\nB\tX\tP\t1000\t1\t-\nC\tY\tQ\t1000\t1\t-\nD\tY\tQ\t1000\t1\t-\n");
        library = new PlaylistList(RuntimeEnvironment.getApplication());
        // A copy taken before any change, so songs.get(i) keeps pointing at the same Song after
        // the adapter reorders or removes items.
        songs = new ArrayList<>(library.getItems());
        adapter = new LibrarySongAdapter(library);
        adapter.setActionListener(new LibrarySongAdapter.SongActionListener() {
            public void onItemPressed(View v, boolean isSwiped) {
            }

            public void onItemSelected(int position) {
                heard.add("selected " + position);
            }

            public void onItemRemoved(int position) {
                heard.add("removed " + position);
            }
        });
    }

    @Test
    public void replaceSongsLeavesTheNewSongsInTheirOrder() {
        adapter.replaceSongs(Arrays.asList(songs.get(0), songs.get(3), songs.get(1)));
        // The library's first item is titled ad, and A to D sit at indices 1 to 4, so songs 0, 3,
        // 1 read ad C A.
        assertEquals("ad C A", titles());
        adapter.replaceSongs(Arrays.asList(songs.get(0), songs.get(4), songs.get(1), songs.get(2), songs.get(3)));
        assertEquals("ad D A B C", titles());
    }

    @Test
    public void swipedLeftSelectsTheSongAndSwipedRightDeselectsItThenRemovesIt() {
        // Position 2 is B. Result 2 checks it, a repeat of 2 changes nothing, the first result 4
        // unchecks it, and a second 4 removes it.
        swipe(2, 2);
        assertTrue(songs.get(2).isChecked());
        swipe(2, 2);
        swipe(2, 4);
        assertEquals("ad A B C D", titles());
        assertFalse(songs.get(2).isChecked());
        swipe(2, 4);
        assertEquals("ad A C D", titles());
        // Only the first selection and the removal reach the listener. The repeated select and the
        // deselect report nothing.
        assertEquals(Arrays.asList("selected 2", "removed 2"), heard);
    }

    /** Runs the adapter's action for a swipe result as the swipe manager does. */
    void swipe(int position, int result) {
        // The three calls follow the order the swipe manager uses: the action, then the end of the
        // slide animation, then the clearing.
        com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction action = adapter.createSwipeResultAction(null, position, result);
        action.performAction();
        action.slideAnimationEnd();
        action.resultActionCleared();
    }

    String titles() {
        StringBuilder titles = new StringBuilder();
        for (Song song : library.getItems()) {
            titles.append(titles.length() == 0 ? "" : " ").append(song.getTitle());
        }
        return titles.toString();
    }
}
