package tr.nortatec.philomel.fragments;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        RecyclerView queue = (RecyclerView) ((View) empty.getParent()).findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, empty.getVisibility());

        View pager = main.findViewById(R.id.fragment_song_lists);
        Phone.drag(pager, 600, 400, 40, 400);
        RecyclerView library = (RecyclerView) main.findViewById(R.id.fragment_container).findViewById(R.id.recycler_view);
        swipe(library, "Paper Boats", -400);
        swipe(library, "Quiet Engines", -400);
        row(library, "Morning Tide").performClick();
        Phone.idle();
        assertEquals(Arrays.asList("Paper Boats", "Quiet Engines", "Morning Tide"), titles(queue));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Morning Tide", playing());

        Phone.drag(pager, 40, 400, 600, 400);
        row(queue, "Paper Boats").performClick();
        Phone.idle();
        assertEquals("Paper Boats", playing());

        // By the handle over the album art, at the row's left.
        Phone.drag(queue, 40, row(queue, "Paper Boats").getTop() + 40, 40, row(queue, "Morning Tide").getTop() + 40);
        assertEquals(Arrays.asList("Quiet Engines", "Morning Tide", "Paper Boats"), titles(queue));
        assertEquals("Paper Boats", current());

        swipe(queue, "Morning Tide", 400);
        assertEquals(Arrays.asList("Quiet Engines", "Paper Boats"), titles(queue));
        assertEquals("Paper Boats", current());
        View decor = main.getWindow().getDecorView();
        assertEquals(View.VISIBLE, view(decor, "Item removed").getVisibility());
        view(decor, "UNDO").performClick();
        Phone.idle();
        assertEquals(Arrays.asList("Quiet Engines", "Morning Tide", "Paper Boats"), titles(queue));
        assertEquals("Paper Boats", current());

        swipe(queue, "Paper Boats", 400);
        assertNull(playing());
        assertEquals(-1, PlaybackManager.currentIndex);
        row(queue, "Morning Tide").performClick();
        Phone.idle();

        main = Phone.restart();
        empty = main.findViewById(R.id.empty_view);
        View page = (View) empty.getParent();
        queue = (RecyclerView) page.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Quiet Engines", "Morning Tide"), titles(queue));
        assertEquals("Morning Tide", current());

        pager = main.findViewById(R.id.fragment_song_lists);
        Phone.drag(pager, 600, 400, 40, 400);
        View albums = main.findViewById(R.id.fragment_container);
        view(((View) albums.getParent()).findViewById(R.id.fab_menu), "Menu").performClick();
        ((View) albums.getParent()).findViewById(R.id.menu_item_album_list).performClick();
        Phone.idle();
        swipe((RecyclerView) albums.findViewById(R.id.recycler_view), "Rivers", -400);
        Phone.drag(pager, 40, 400, 600, 400);
        assertEquals(Arrays.asList("Quiet Engines", "Morning Tide", "Paper Boats"), titles(queue));

        row(queue, "Quiet Engines").performClick();
        Phone.idle();
        assertEquals("Quiet Engines", playing());
        view(page.findViewById(R.id.fab_menu), "Menu").performClick();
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
        for (String line : LIBRARY.split("\n")) {
            String[] f = line.split("\t");
            if (shadowOf(player).getDataSource().equals(DataSource.toDataSource(
                    "/storage/emulated/0/Music/" + f[1] + "/" + f[2] + "/" + f[0] + ".mp3"))) {
                return f[0];
            }
        }
        return "?";
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (String row : Phone.rows(list, false)) {
            titles.add(row.substring(0, row.indexOf(" - ")));
        }
        return titles;
    }

    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.text_song_title);
            if (text != null && text.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A finger swipe across the row, dx pixels from its middle. */
    static void swipe(RecyclerView list, String title, int dx) {
        View row = row(list, title);
        float y = row.getTop() + row.getHeight() / 2f;
        Phone.drag(list, 360, y, 360 + dx, y);
    }

    /** The text view under root that shows text, or null. */
    static View view(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = view(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
