/*
 * Tests the library's song page inside the main pager. Setup installs a small library, starts the
 * activity and drags the pager left so its second page, the library, is on screen; its first page
 * is the queue. The tests cover the rows and their art, the title search and its close button, and
 * left swipes that queue songs. They also check that taps play, that the floating menu and page
 * drags switch pages, and that the filter keeps an extra adapter entry. The helpers find the list,
 * rows and search field and send touches in the pager's frame, so every gesture goes through the
 * pager first.
 */
package tr.nortatec.philomel.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

import phone.MediaStoreProvider;
import phone.Phone;
import tr.nortatec.philomel.R;
import tr.nortatec.philomel.activities.MainActivity;
import tr.nortatec.philomel.event.NameEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibrarySongsFragmentTest {

    /**
     * Each line is tab-separated. PlaylistFragmentTest reads the first three fields as title,
     * artist and album. The fourth is the length in milliseconds: MusicPlayerFragmentTest shows
     * 185500 as "03:05". "Chime" has 0 in the fifth field and is left out of ALL. A colour in the
     * sixth field gives the row real art, while "-" leaves the no_image picture.
     */
    static final String LIBRARY = "Morning Tide\tAda Sol\tBlue Harbour\t185500\t1\t#2e86c1\n"
            + "Lanterns\tAda Sol\tBlue Harbour\t242000\t1\t#2e86c1\n"
            + "Yellow Fields\tBeno Kar\tSummer Roads\t245300\t1\t-\n"
            + "Love Letters\tBeno Kar\tSummer Roads\t198000\t1\t-\n"
            + "Chime\tSystem\tRingtones\t2000\t0\t-\n";
    /**
     * These are the rows expected with no filter, in library order, without the "Chime" line.
     */
    static final List<String> ALL = Arrays.asList("Morning Tide - Ada Sol", "Lanterns - Ada Sol",
            "Yellow Fields - Beno Kar", "Love Letters - Beno Kar");

    MainActivity main;
    ViewPager pager;

    @Before
    public void libraryPage() throws Exception {
        Phone.install(LIBRARY);
        main = Phone.start();
        pager = (ViewPager) main.findViewById(R.id.fragment_song_lists);
        // Dragging 500 px to the left turns the pager from the queue page to the library page.
        Phone.drag(pager, 600, 300, 100, 300);
    }

    @Test
    public void listsEveryMusicSongWithItsArtAndSearchFiltersByTitle() throws Exception {
        Phone.settle();
        assertEquals(ALL, Phone.rows(library(), true));
        Bitmap none = ((BitmapDrawable) main.getDrawable(R.drawable.no_image)).getBitmap();
        // Morning Tide has a colour field, so its art must differ from no_image. Yellow Fields has
        // "-", so it must show exactly that picture.
        assertFalse(none.sameAs(art("Morning Tide")));
        assertTrue(none.sameAs(art("Yellow Fields")));

        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        EditText field = find(searchView, EditText.class);
        field.setText("lo");
        // "lo" matches "Yellow" and also the capital L of "Love", so the title filter ignores
        // case.
        assertEquals(Arrays.asList("Yellow Fields - Beno Kar", "Love Letters - Beno Kar"), Phone.rows(library(), true));
        field.setText("");
        assertEquals(ALL, Phone.rows(library(), true));

        field.setText("tide");
        // The field still holds "tide" when the close button is clicked. The full list must return
        // and the search must collapse, so closing clears the filter as well as the view.
        searchView.findViewById(R.id.search_close_btn).performClick();
        Phone.idle();
        assertEquals(ALL, Phone.rows(library(), true));
        assertFalse(search.isActionViewExpanded());
    }

    @Test
    public void swipingSongsLeftQueuesThem() {
        swipeLeft("Lanterns");
        assertTrue(shows("1 song added"));
        swipeLeft("Love Letters");
        assertTrue(shows("2 song added"));

        // Swiping queues a song without taking it out of the library list. The queue page, child
        // 0, keeps the songs in the order they were swiped.
        assertEquals(ALL, Phone.rows(library(), false));
        assertEquals(Arrays.asList("Lanterns - Ada Sol", "Love Letters - Beno Kar"), Phone.rows(pager.getChildAt(0), false));
    }

    @Test
    public void tappingASongQueuesAndPlaysIt() {
        swipeLeft("Morning Tide");
        Phone.row(library(), "Yellow Fields").performClick();
        Phone.idle();

        // The tapped song goes into the queue after the song that was already swiped there. The
        // player's data source is the path built from that song's title, artist and album.
        assertEquals(Arrays.asList("Morning Tide - Ada Sol", "Yellow Fields - Beno Kar"), Phone.rows(pager.getChildAt(0), false));
        MediaPlayer player = Phone.service.getMediaPlayer();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(MediaStoreProvider.path("Yellow Fields", "Beno Kar", "Summer Roads")),
                shadowOf(player).getDataSource());
    }

    @Test
    public void theMenuAndThePagerSwitchPages() {
        View menu = pager.getChildAt(1).findViewById(R.id.fab_menu);
        // The "tide" filter is set before the page changes, and the songs page must show ALL again
        // when it comes back, so leaving the page drops the filter.
        search("tide");
        tapMenu(R.id.menu_item_album_list);
        assertEquals("library|albums", title());
        tapMenu(R.id.menu_item_artist_list);
        assertEquals("library|artists", title());
        tapMenu(R.id.menu_item_song_list);
        assertEquals("library|songs", title());
        assertEquals(ALL, Phone.rows(library(), true));

        MenuItem search = search("lo");
        swipeLeft("Love Letters");
        long t = SystemClock.uptimeMillis();
        // These touches are sent one by one with no ACTION_UP yet, so the assertions below check
        // the state while the page drag is still going on.
        touch(t, MotionEvent.ACTION_DOWN, 100, 300);
        touch(t + 20, MotionEvent.ACTION_MOVE, 200, 300);
        touch(t + 40, MotionEvent.ACTION_MOVE, 400, 300);
        // While the page is being dragged, the search collapses, the filter clears, the "1 song
        // added" snackbar left by the swipe is gone and the floating menu is hidden.
        assertFalse(search.isActionViewExpanded());
        assertEquals(ALL, Phone.rows(library(), false));
        assertFalse(shows("1 song added"));
        assertFalse(menu.isShown());

        // Releasing at x 600 finishes the turn to the queue page. Dragging back shows the menu
        // again.
        touch(t + 60, MotionEvent.ACTION_UP, 600, 300);
        Phone.idle();
        assertEquals("playlist", title());
        Phone.drag(pager, 600, 300, 100, 300);
        assertEquals("library|songs", title());
        assertTrue(menu.isShown());
        // rows swipe left only: a drag right from a row turns the page back and queues nothing
        float y = rowY("Morning Tide");
        Phone.drag(pager, 100, y, 380, y);
        assertEquals("playlist", title());
        assertEquals(Arrays.asList("Love Letters - Beno Kar"), Phone.rows(pager.getChildAt(0), false));
    }

    @Test
    public void theFilterMatchesTitlesInAnyCaseAndKeepsTheAdEntry() {
        // The fragment is taken from item 1 of the pager's adapter, the library page, so
        // onQueryTextChange can be called on it directly.
        LibrarySongsFragment songs = ((LibraryFragment) ((SongListsFragment) main.getFragmentManager()
                .findFragmentById(R.id.fragment_song_lists)).adapter.getItem(1)).songFragment;
        RecyclerView.Adapter rows = library().getAdapter();
        songs.onQueryTextChange("LOVE");
        assertEquals(Arrays.asList("Love Letters - Beno Kar"), Phone.rows(library(), false));
        // One song row matches, but the adapter counts 2, so the adapter always holds one entry
        // that is not a song.
        assertEquals(2, rows.getItemCount());
        songs.onQueryTextChange("zz");
        // With no matching song the count falls to 1, not 0: the extra entry stays.
        assertEquals(1, rows.getItemCount());
    }

    @Test
    public void aPageDragBeforeAnySearchViewOrSnackbarIsHeard() {
        // None of these fragments is attached, so none has created its views yet. The test passes
        // only if each handler takes the drag event without throwing.
        NameEvent drag = new NameEvent("PAGE_DRAGGING");
        new AlbumListFragment().onMessageEvent(drag);
        new ArtistListFragment().onMessageEvent(drag);
        new LibrarySongsFragment().onMessageEvent(drag);
        new PlaylistFragment().onMessageEvent(drag);
    }

    RecyclerView library() {
        return (RecyclerView) pager.getChildAt(1).findViewById(R.id.recycler_view);
    }

    String title() {
        return main.getToolbarTitle().getText().toString();
    }


    /** Opens the toolbar's search and types the query; returns the search item. */
    MenuItem search(String query) {
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        find((ViewGroup) search.getActionView(), EditText.class).setText(query);
        return search;
    }

    /** The picture the row's album art view shows. */
    Bitmap art(String title) {
        return ((BitmapDrawable) ((ImageView) Phone.row(library(), title).findViewById(R.id.imageView_album_art)).getDrawable()).getBitmap();
    }

    /** A finger moving left over the row, as far as the row may go, on the pager that holds it. */
    void swipeLeft(String title) {
        float y = rowY(title);
        // The drag is 100 px to the left from x 500, staying on the one row at its middle height.
        Phone.drag(pager, 500, y, 400, y);
    }

    /** The middle of the row, in the pager's frame. */
    float rowY(String title) {
        int[] r = new int[2], p = new int[2];
        View row = Phone.row(library(), title);
        row.getLocationInWindow(r);
        pager.getLocationInWindow(p);
        // Window positions are subtracted so that the y value is in the pager's frame, which is
        // what Phone.drag and touch send to the pager.
        return r[1] - p[1] + row.getHeight() / 2f;
    }

    void touch(long time, int action, float x, float y) {
        // The same time is passed as both down time and event time, so every event in a gesture
        // carries its own time.
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    void tapMenu(int id) {
        ViewGroup menu = (ViewGroup) pager.getChildAt(1).findViewById(R.id.fab_menu);
        // The menu's last child is clicked first, then the item with the given id. The main looper
        // is run afterwards so the page change has taken effect before any assertion.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        menu.findViewById(id).performClick();
        Phone.idle();
    }

    boolean shows(String text) {
        return Phone.shown(main.getWindow().getDecorView(), text) != null;
    }

    /** The first shown view of the type under root, or null. */
    static <T extends View> T find(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            // The search is depth-first. A view is tested before its children, and hidden views
            // are skipped but still searched into.
            if (type.isInstance(v) && v.isShown()) {
                return type.cast(v);
            }
            T found = v instanceof ViewGroup ? find((ViewGroup) v, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
