/*
 * Robolectric tests of the save and open playlist dialogs, reached through the queue page's
 * floating menu. queue fills the play queue by real swipes on the LIBRARY page, so the tests pass
 * through the same path a user takes. Results are checked both on screen and straight in the media
 * store through store, a separate MusicDao.
 */
package tr.nortatec.philomel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Phone;
import tr.nortatec.philomel.R;
import tr.nortatec.philomel.activities.MainActivity;
import tr.nortatec.philomel.database.MusicDao;
import tr.nortatec.philomel.model.Song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlaylistDialogsTest {

    static final String LIBRARY = "Morning Tide\tAda Sol\tBlue Harbour\t185500\t1\t#2e86c1\n"
            + "Quiet Engines\tAda Sol\tNight Lines\t201300\t1\t-\n"
            + "Paper Boats\tCora Lind\tRivers\t174000\t1\t#d35400\n";

    MainActivity main;
    MusicDao store;

    @Before
    public void phone() throws Exception {
        Phone.install(LIBRARY);
        main = Phone.start();
        store = new MusicDao(main);
    }

    @Test
    public void saveStoresTheQueueUnderTheTypedName() {
        menu(R.id.menu_item_playlist_save);
        // With an empty queue, the button shows a No song! message.
        assertNotNull(Phone.shown(main.getWindow().getDecorView(), "No song!"));

        queue("Paper Boats", "Morning Tide");
        menu(R.id.menu_item_playlist_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View save = dialog.findViewById(R.id.button_save);
        EditText name = (EditText) dialog.findViewById(R.id.editText);
        // The name field gets the soft keyboard as the dialog opens.
        assertTrue(shadowOf((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // Save is enabled only while the name is non-empty, and clearing the text disables it
        // again.
        assertFalse(save.isEnabled());
        name.setText("Evening");
        assertTrue(save.isEnabled());
        name.setText("");
        assertFalse(save.isEnabled());
        dialog.findViewById(R.id.button_cancel).performClick();
        Phone.idle();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog without writing a playlist.
        assertEquals(0, store.getPlaylists().size());

        menu(R.id.menu_item_playlist_save);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Evening");
        dialog.findViewById(R.id.button_save).performClick();
        Phone.idle();
        assertFalse(dialog.isShowing());
        assertNotNull(Phone.shown(main.getWindow().getDecorView(), "Playlist saved."));
        // The saved order follows the order of the swipes, not the library order.
        assertEquals(Arrays.asList("Paper Boats", "Morning Tide"), titles(store.getPlaylistSongs(
                String.valueOf(store.getPlaylistId("Evening")))));
    }

    @Test
    public void openReplacesTheQueueAndDeleteRemovesAPlaylist() {
        List<Song> library = store.getAllSongs();
        // Index 3 is Paper Boats, 1 Morning Tide and 2 Quiet Engines, so Evening holds two songs
        // and Drive one.
        store.savePlaylist(Arrays.asList(library.get(3), library.get(1)), "Evening");
        store.savePlaylist(Arrays.asList(library.get(2)), "Drive");
        // The queue holds a song before opening, so the final check shows that opening replaces
        // the queue rather than adding to it.
        queue("Quiet Engines");

        menu(R.id.menu_item_playlist_open);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.playlists);
        View open = dialog.findViewById(R.id.button_open);
        View delete = dialog.findViewById(R.id.button_delete);
        assertEquals(Arrays.asList("Evening", "Drive"), rows(list));
        // Both buttons stay disabled until a row is picked.
        assertFalse(open.isEnabled() || delete.isEnabled());

        pick(list, 1);
        assertTrue(open.isEnabled() && delete.isEnabled());
        delete.performClick();
        Phone.idle();
        assertEquals(Arrays.asList("Evening"), rows(list));
        assertEquals(-1, store.getPlaylistId("Drive"));
        // Deleting removes the row from the list and the playlist from the store, and clears the
        // pick, so both buttons are disabled again.
        assertFalse(open.isEnabled() || delete.isEnabled());

        pick(list, 0);
        open.performClick();
        Phone.idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Paper Boats - Cora Lind", "Morning Tide - Ada Sol"),
                Phone.rows(main.findViewById(R.id.recycler_view), false));
    }

    /** Queues the songs by swiping their rows left on the LIBRARY page, then goes back to PLAYLIST. */
    private void queue(String... titles) {
        View pager = main.findViewById(R.id.fragment_song_lists);
        // A drag from 90% to 10% of the pager's width turns to LIBRARY. The last line of this
        // method drags back the other way.
        Phone.drag(pager, pager.getWidth() * 0.9f, 200, pager.getWidth() * 0.1f, 200);
        for (String title : titles) {
            View row = Phone.shown(main.getWindow().getDecorView(), title);
            // Climbs from the title text to the row that is a direct child of the RecyclerView, so
            // getTop is in the list's own coordinates.
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            float y = row.getTop() + row.getHeight() / 2f;
            // A swipe from 80% to 5% of the row's width through its middle is the left swipe that
            // queues the song.
            Phone.drag((View) row.getParent(), row.getWidth() * 0.8f, y, row.getWidth() * 0.05f, y);
        }
        Phone.drag(pager, pager.getWidth() * 0.1f, 200, pager.getWidth() * 0.9f, 200);
    }

    /** Opens the queue page's floating menu and clicks one of its buttons. */
    private void menu(int item) {
        View menu = main.findViewById(R.id.fab_menu);
        Phone.shown(menu, "Menu").performClick();
        Phone.idle();
        menu.findViewById(item).performClick();
        Phone.idle();
    }

    private static void pick(ListView list, int position) {
        // The position is passed as the item id too, since the test needs no separate id.
        list.performItemClick(list.getChildAt(position), position, position);
        Phone.idle();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child is one TextView holding a playlist name. Only rows laid out as children
            // are counted.
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }
}
