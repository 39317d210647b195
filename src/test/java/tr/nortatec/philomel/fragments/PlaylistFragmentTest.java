/*
 * Tests the queue page from start to finish in one test: it starts empty, fills from library
 * swipes and a tap, plays rows, reorders by drag, and removes rows with undo. It also checks that
 * removing the current song stops playback, that the queue survives a restart and that clearing it
 * resets the player. Each step builds on the queue state left by the one before, so the order of
 * steps matters. The playing, current and titles helpers read the result from the player and from
 * the list rows.
 */
package tr.nortatec.philomel.fragments;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.MediaStoreProvider;
import phone.Phone;
import tr.nortatec.philomel.R;
import tr.nortatec.philomel.activities.MainActivity;
import tr.nortatec.philomel.services.PlaybackManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlaylistFragmentTest {

    static final String LIBRARY = "Morning Tide\tAda Sol\tBlue Harbour\t185500\t1\t#2e86c1\n"
            + "Quiet Engines\tAda Sol\tNight Lines\t201300\t1\t-\n"
            + "Paper Boats\tCora Lind\tRivers\t174000\t1\t#d35400\n";

    @Before
    public void phone() throws Exception {
        Phone.install(LIBRARY);
    }

    @Test
    public void theQueueFillsPlaysMovesRemovesUndoesSurvivesARestartAndClears() {
        MainActivity main = Phone.start();
        View empty = main.findViewById(R.id.empty_view);
        // The queue list is a sibling of the empty view, inside the same parent.
        RecyclerView queue = (RecyclerView) ((View) empty.getParent()).findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, empty.getVisibility());

        View pager = main.findViewById(R.id.fragment_song_lists);
        Phone.drag(pager, 600, 400, 40, 400);
        RecyclerView library = (RecyclerView) main.findViewById(R.id.fragment_container).findViewById(R.id.recycler_view);
        swipe(library, "Paper Boats", -400);
        swipe(library, "Quiet Engines", -400);
        Phone.row(library, "Morning Tide").performClick();
        Phone.idle();
        // The swiped songs come first, in swipe order, and the tapped song is appended and starts
        // playing.
        assertEquals(Arrays.asList("Paper Boats", "Quiet Engines", "Morning Tide"), titles(queue));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Morning Tide", playing());

        Phone.drag(pager, 40, 400, 600, 400);
        Phone.row(queue, "Paper Boats").performClick();
        Phone.idle();
        assertEquals("Paper Boats", playing());

        // By the handle over the album art, at the row's left.
        Phone.drag(queue, 40, Phone.row(queue, "Paper Boats").getTop() + 40, 40, Phone.row(queue, "Morning Tide").getTop() + 40);
        // Paper Boats moved from first to last, and the current song still follows it, so the
        // current song goes with the row that moves.
        assertEquals(Arrays.asList("Quiet Engines", "Morning Tide", "Paper Boats"), titles(queue));
        assertEquals("Paper Boats", current());

        // A 400 px swipe to the right removes the row, while a swipe to the left in the library
        // adds it.
        swipe(queue, "Morning Tide", 400);
        assertEquals(Arrays.asList("Quiet Engines", "Paper Boats"), titles(queue));
        assertEquals("Paper Boats", current());
        View decor = main.getWindow().getDecorView();
        assertEquals(View.VISIBLE, Phone.shown(decor, "Item removed").getVisibility());
        // UNDO puts Morning Tide back in its old place, between the other two, and the current
        // song stays the same.
        Phone.shown(decor, "UNDO").performClick();
        Phone.idle();
        assertEquals(Arrays.asList("Quiet Engines", "Morning Tide", "Paper Boats"), titles(queue));
        assertEquals("Paper Boats", current());

        swipe(queue, "Paper Boats", 400);
        // Removing the current song stops playback and sets currentIndex to -1, meaning no current
        // song.
        assertNull(playing());
        assertEquals(-1, PlaybackManager.currentIndex);
        Phone.row(queue, "Morning Tide").performClick();
        Phone.idle();

        // After restart the queue, which no longer has Paper Boats, and the last tapped song as
        // current are loaded again.
        main = Phone.restart();
        empty = main.findViewById(R.id.empty_view);
        View page = (View) empty.getParent();
        queue = (RecyclerView) page.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Quiet Engines", "Morning Tide"), titles(queue));
        assertEquals("Morning Tide", current());

        pager = main.findViewById(R.id.fragment_song_lists);
        Phone.drag(pager, 600, 400, 40, 400);
        View albums = main.findViewById(R.id.fragment_container);
        Phone.shown(((View) albums.getParent()).findViewById(R.id.fab_menu), "Menu").performClick();
        ((View) albums.getParent()).findViewById(R.id.menu_item_album_list).performClick();
        Phone.idle();
        // Swiping the Rivers album adds its one song, Paper Boats, to the end of the queue.
        swipe((RecyclerView) albums.findViewById(R.id.recycler_view), "Rivers", -400);
        Phone.drag(pager, 40, 400, 600, 400);
        assertEquals(Arrays.asList("Quiet Engines", "Morning Tide", "Paper Boats"), titles(queue));

        Phone.row(queue, "Quiet Engines").performClick();
        Phone.idle();
        assertEquals("Quiet Engines", playing());
        Phone.shown(page.findViewById(R.id.fab_menu), "Menu").performClick();
        // Clear empties the list, shows the empty view again, stops the player and leaves no
        // current song.
        page.findViewById(R.id.menu_item_clear).performClick();
        Phone.idle();
        assertEquals(Arrays.asList(), titles(queue));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNull(playing());
        assertNull(PlaybackManager.getCurrentSong());
    }

    static String current() {
        return PlaybackManager.getCurrentSong().getTitle();
    }

    /** The title of the song the player is playing, or null. */
    static String playing() {
        MediaPlayer player = Phone.service.getMediaPlayer();
        if (player == null || !player.isPlaying()) {
            return null;
        }
        // The player's data source is compared with the path built from each library line's title,
        // artist and album fields.
        for (String line : LIBRARY.split("\n")) {
            String[] f = line.split("\t");
            if (shadowOf(player).getDataSource().equals(DataSource.toDataSource(MediaStoreProvider.path(f[0], f[1], f[2])))) {
                return f[0];
            }
        }
        // "?" means the player is playing something that no library line's path matches.
        return "?";
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (String row : Phone.rows(list, false)) {
            // The title is the text before the first " - ". This throws if a row has no " - ".
            titles.add(row.substring(0, row.indexOf(" - ")));
        }
        return titles;
    }


    /** A finger swipe across the row, dx pixels from its middle. */
    static void swipe(RecyclerView list, String title, int dx) {
        View row = Phone.row(list, title);
        float y = row.getTop() + row.getHeight() / 2f;
        // x 360 is the middle of the 720 px screen that w360dp at xhdpi gives. A negative dx
        // swipes left and a positive one swipes right.
        Phone.drag(list, 360, y, 360 + dx, y);
    }
}
