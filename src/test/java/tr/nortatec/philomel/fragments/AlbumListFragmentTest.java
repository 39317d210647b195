/*
 * Robolectric tests of the album page, reached through the LIBRARY page's floating menu. Albums
 * are groups that a tap expands or collapses, and a flat position counts every visible row, album
 * or song. The helpers are static and share the static main that open sets, so open must run
 * before searchItem, search, queue or snackbar. queue reads the PLAYLIST page's rows to see what
 * swipes and taps added.
 */
package tr.nortatec.philomel.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Phone;
import tr.nortatec.philomel.R;
import tr.nortatec.philomel.activities.MainActivity;
import tr.nortatec.philomel.services.PlaybackManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumListFragmentTest {

    /** Three artists, seven albums, in this order, and a ringtone whose album and artist neither page lists. */
    static final String LIBRARY = "Morning Tide\tAda Sol\tBlue Harbour\t185500\t1\t#2e86c1\n"
            + "Lanterns\tAda Sol\tBlue Harbour\t242000\t1\t#2e86c1\n"
            + "Quiet Engines\tAda Sol\tNight Lines\t201300\t1\t-\n"
            + "Yellow Fields\tBeno Kar\tSummer Roads\t245300\t1\t-\n"
            + "Love Letters\tBeno Kar\tSummer Roads\t198000\t1\t-\n"
            + "Old Film\tBeno Kar\tDust\t160000\t1\t-\n"
            + "Paper Boats\tCora Lind\tRivers\t174000\t1\t#d35400\n"
            + "Salt\tCora Lind\tDeltas\t150000\t1\t-\n"
            + "Beep\tDevice\tAlerts\t2000\t0\t-\n"
            + "North Wind\tCora Lind\tFjords\t210000\t1\t-\n"
            + "Ice Bells\tCora Lind\tFjords\t190000\t1\t-\n";

    /**
     * Albums follow the order of first appearance in LIBRARY, so Fjords comes last even though its
     * songs follow the Beep line.
     */
    static final List<String> ALBUMS = Arrays.asList("Blue Harbour - Ada Sol", "Night Lines - Ada Sol",
            "Summer Roads - Beno Kar", "Dust - Beno Kar", "Rivers - Cora Lind", "Deltas - Cora Lind",
            "Fjords - Cora Lind");

    static MainActivity main;

    @Before
    public void phone() throws Exception {
        Phone.install(LIBRARY);
    }

    /** Starts the app, turns to LIBRARY and picks a page from its floating menu; returns its list. */
    static RecyclerView open(int menuButton) {
        main = Phone.start();
        Phone.drag(main.findViewById(R.id.fragment_song_lists), 300, 200, 20, 200);
        // Looks under the parent of fragment_container, so the fab_menu found belongs to the
        // library pages.
        ViewGroup menu = (ViewGroup) ((View) main.findViewById(R.id.fragment_container).getParent()).findViewById(R.id.fab_menu);
        // The menu's last child is the button that opens it, clicked before the page button.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        menu.findViewById(menuButton).performClick();
        Phone.idle();
        return (RecyclerView) main.findViewById(R.id.fragment_container).findViewById(R.id.recycler_view);
    }

    static MenuItem searchItem() {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
    }

    /** Types the query into the toolbar's search field. */
    static void search(String query) {
        searchItem().expandActionView();
        ((EditText) ((ViewGroup) searchItem().getActionView()).getChildAt(0)).setText(query);
        Phone.idle();
    }

    static View row(RecyclerView list, int flat) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so only rows on
        // screen can be used here.
        return list.findViewHolderForAdapterPosition(flat).itemView;
    }

    static void tap(RecyclerView list, int flat) {
        row(list, flat).performClick();
        Phone.idle();
    }

    /** A finger swipe from right to left over the row. */
    static void swipeLeft(RecyclerView list, int flat) {
        // 40 px below the row's top lands inside that row. The drag runs from 20 px inside the
        // right edge to 20 px from the left.
        int y = row(list, flat).getTop() + 40;
        Phone.drag(list, list.getWidth() - 20, y, 20, y);
    }

    /** The shown text under v that counts the songs added, or null. */
    static String snackbar(View v) {
        String text = null;
        // Matches texts such as 2 song added. The loop stops at the first match, in depth-first
        // order.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().endsWith("song added")) {
            text = ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount() && text == null; i++) {
            text = snackbar(((ViewGroup) v).getChildAt(i));
        }
        return text;
    }

    /** The PLAYLIST page's rows: the queue. */
    static List<String> queue() {
        return Phone.rows(main.findViewById(R.id.recycler_view), false);
    }

    @Test
    public void browseAlbums() {
        RecyclerView list = open(R.id.menu_item_album_list);
        assertEquals("library|albums", main.getToolbarTitle().getText().toString());
        assertEquals(ALBUMS, Phone.rows(list, false));

        // Flat 6 is Fjords. Expanding it puts its two songs directly below its row at the end of
        // the list, and a second tap collapses it.
        tap(list, 6);
        List<String> shown = Phone.rows(list, true);
        assertEquals(Arrays.asList("Fjords - Cora Lind", "North Wind - Cora Lind", "Ice Bells - Cora Lind"),
                shown.subList(shown.size() - 3, shown.size()));
        assertFalse(shown.contains("Blue Harbour - Ada Sol"));
        tap(list, 6);
        assertEquals(ALBUMS, Phone.rows(list, false));

        // The match ignores case, and closing the search brings back every album.
        search("rOAd");
        assertEquals(Arrays.asList("Summer Roads - Beno Kar"), Phone.rows(list, false));
        searchItem().getActionView().findViewById(R.id.search_close_btn).performClick();
        assertEquals(ALBUMS, Phone.rows(list, false));
    }

    @Test
    public void swipesAndTapsQueueTheRowsOwnSongsAfterASearch() {
        RecyclerView list = open(R.id.menu_item_album_list);
        // D matches these four album titles in any case and no others.
        search("D");
        assertEquals(Arrays.asList("Summer Roads - Beno Kar", "Dust - Beno Kar", "Deltas - Cora Lind",
                "Fjords - Cora Lind"), Phone.rows(list, false));
        // An array, so the anonymous observer can change the count.
        final int[] inserted = {0};
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    public void onItemRangeInserted(int start, int count) {
                        inserted[0] += count;
                    }
                });

        // Fjords (two songs), then Summer Roads expanded and its Love Letters, then Yellow Fields tapped.
        swipeLeft(list, 3);
        assertEquals("2 song added", snackbar(main.getWindow().getDecorView()));
        tap(list, 0);
        swipeLeft(list, 2);
        // The second swipe adds one song, yet the text reads 3.
        assertEquals("3 song added", snackbar(main.getWindow().getDecorView()));
        tap(list, 1);

        assertEquals(Arrays.asList("North Wind - Cora Lind", "Ice Bells - Cora Lind", "Love Letters - Beno Kar",
                "Yellow Fields - Beno Kar"), queue());
        assertEquals(4, inserted[0]); // the queue's list is told of each new row
        assertEquals("Yellow Fields", PlaybackManager.getCurrentSong().getTitle());
        assertEquals(0, PlaybackManager.getPlayerStatus());
    }

    @Test
    public void aTappedSongIsFoundPastExpandedAndCollapsedGroups() {
        RecyclerView list = open(R.id.menu_item_album_list);
        // Item 1 of the pager's adapter is the LIBRARY page, whose albumFragment is called
        // directly below.
        AlbumListFragment albums = ((LibraryFragment) ((SongListsFragment) main.getFragmentManager()
                .findFragmentById(R.id.fragment_song_lists)).adapter.getItem(1)).albumFragment;
        tap(list, 0);
        tap(list, 4);
        // Blue Harbour and Summer Roads expanded: flat 4 is Summer Roads' own row, 6 Love Letters.
        albums.addSongAndPlay(row(list, 4), false);
        tap(list, 6);
        // Blue Harbour collapsed again: flat 3 is Yellow Fields.
        tap(list, 0);
        tap(list, 3);

        assertEquals(Arrays.asList("Love Letters - Beno Kar", "Yellow Fields - Beno Kar"), queue());
    }

    @Test
    public void theSearchMatchesAlbumTitlesOnlyAndAlwaysFromAllAlbums() {
        RecyclerView list = open(R.id.menu_item_album_list);
        search("Ada");
        // Ada is only an artist name, and the search looks at album titles, so nothing matches.
        assertEquals(new ArrayList<String>(), Phone.rows(list, false));
        // Coming after a search that matched nothing, R still finds these four, so each search
        // starts from all albums rather than the last result.
        search("R");
        assertEquals(Arrays.asList("Blue Harbour - Ada Sol", "Summer Roads - Beno Kar", "Rivers - Cora Lind",
                "Fjords - Cora Lind"), Phone.rows(list, false));
    }
}
