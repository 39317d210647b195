/*
 * Tests the music player panel. It checks that a tapped song plays in the collapsed mini player
 * and that tapping the panel opens the large player, which the back key closes again. It also
 * checks the play, pause, skip and seek controls as the clock runs, and that repeat and shuffle
 * are saved and decide what plays next. startAndPlay turns the pager to the library and taps
 * titles, so each test starts with a known queue. The tap helper fakes a touch and then runs the
 * main looper so time-based updates happen. row and playing are shared with other test classes.
 */
package tr.nortatec.philomel.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import phone.Phone;
import tr.nortatec.philomel.R;
import tr.nortatec.philomel.activities.MainActivity;
import tr.nortatec.philomel.services.PlaybackManager;
import tr.nortatec.philomelbuttons.buttons.NextPreviousButton;
import tr.nortatec.philomelbuttons.buttons.PlayPauseSeekButton;
import tr.nortatec.philomelbuttons.buttons.RepeatButton;
import tr.nortatec.philomelbuttons.buttons.ShuffleButton;

import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED;
import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicPlayerFragmentTest {

    /**
     * Uses the same tab-separated fields as the other tests' libraries. "Paper Boats" is 174000 ms
     * long, which the repeat test relies on.
     */
    public static final String LIBRARY = "Morning Tide\tAda Sol\tBlue Harbour\t185500\t1\t#2e86c1\n"
            + "Quiet Engines\tAda Sol\tNight Lines\t201300\t1\t-\n"
            + "Paper Boats\tCora Lind\tRivers\t174000\t1\t#d35400\n";

    @Before
    public void phone() throws Exception {
        Phone.install(LIBRARY);
    }

    /** Starts the app and taps each song on LIBRARY: they join the queue, the last one plays. */
    public static MainActivity startAndPlay(String... titles) {
        MainActivity main = Phone.start();
        View pager = main.findViewById(R.id.fragment_song_lists);
        // A 280 px drag to the left shows the library page, whose rows the titles are looked up
        // in.
        Phone.drag(pager, 300, 200, 20, 200);
        for (String title : titles) {
            row(pager, title).performClick();
            Phone.idle();
        }
        return main;
    }

    /** The list row on screen showing the song title. */
    static View row(View root, String title) {
        // The search is depth-first and only accepts a song-title view with the exact text that
        // has a visible rectangle on screen. This way a row on a page that is off screen is never
        // chosen.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = row(((ViewGroup) root).getChildAt(i), title);
                if (row != null) {
                    return row;
                }
            }
        } else if (root.getId() == R.id.text_song_title && ((TextView) root).getText().toString().equals(title)
                && root.getGlobalVisibleRect(new Rect())) {
            // The search climbs up from the title view to the direct child of the RecyclerView, so
            // the caller clicks the whole row.
            while (!(root.getParent() instanceof RecyclerView)) {
                root = (View) root.getParent();
            }
            return root;
        }
        return null;
    }

    /** A finger tap at (x, y) of the view; the clock then runs on by ms. */
    static void tap(View view, float x, float y, long ms) {
        // The drag starts and ends at the same point, which makes it a tap.
        Phone.drag(view, x, y, x, y);
        // Only this step moves the clock on by ms. With 0 the main looper just runs what is
        // already due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        Phone.idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The song playing, or "paused". */
    public static String playing() {
        // A status of 0 means playing; any other status reads as "paused".
        return PlaybackManager.getPlayerStatus() == 0 ? PlaybackManager.getCurrentSong().getTitle() : "paused";
    }

    @Test
    public void aTappedSongPlaysInThePanelWhichOpensAndGoesBackOnBack() throws Exception {
        MainActivity main = startAndPlay("Morning Tide");
        assertTrue(Phone.service.getMediaPlayer().isPlaying());
        assertEquals(COLLAPSED, main.slidingPanel.getPanelState());
        View mini = main.findViewById(R.id.music_player_mini);
        assertEquals("Morning Tide", text(mini, R.id.text_song_title));
        assertEquals("Ada Sol", text(mini, R.id.text_artist));

        // A point 60 px above the panel's bottom edge falls on the mini player, and tapping it
        // opens the panel.
        tap(main.slidingPanel, 100, main.slidingPanel.getHeight() - 60, 0);
        Phone.settle(); // a second: Picasso loads the art, then hands it over after its batch delay
        assertEquals(EXPANDED, main.slidingPanel.getPanelState());
        View large = main.findViewById(R.id.music_player_large);
        assertEquals(1f, large.getAlpha(), 0f);
        assertEquals("Morning Tide", text(large, R.id.text_large_title));
        assertEquals("Ada Sol", text(large, R.id.text_large_artist));
        assertEquals("00:01", text(large, R.id.text_played_time));
        // 185500 ms is 185 whole seconds, so it shows as "03:05". The played time of "00:01" comes
        // from the second that settle lets run.
        assertEquals("03:05", text(large, R.id.text_total_duration));
        ImageView art = (ImageView) large.findViewById(R.id.imageView_album_art);
        // the album's art, sized to the view (the placeholder keeps its own size)
        assertEquals(art.getWidth(), ((BitmapDrawable) art.getDrawable()).getBitmap().getWidth());

        main.onBackPressed();
        assertEquals(COLLAPSED, main.slidingPanel.getPanelState());
    }

    @Test
    public void theButtonsPauseResumeSkipAndSeekWhileProgressMoves() {
        MainActivity main = startAndPlay("Morning Tide", "Quiet Engines", "Paper Boats");
        // Paper Boats plays, since it was tapped last. After 61.5 s the clock reads "01:01", and
        // 61500 / 174000 gives about 35%, which both the large arc and the mini button's progress
        // field must show.
        ShadowLooper.idleMainLooper(61500, TimeUnit.MILLISECONDS);
        PlayPauseSeekButton arc = (PlayPauseSeekButton) main.findViewById(R.id.seekArc);
        View miniButton = main.findViewById(R.id.button_mini_play_pause);
        assertEquals("01:01", text(main.slidingPanel, R.id.text_played_time));
        assertEquals(35, arc.getProgress());
        assertEquals(35, (int) ReflectionHelpers.getField(miniButton, "progress"));

        float c = arc.getWidth() / 2f;
        // The mini button and the arc's centre each switch between pause and resume. The 300 ms
        // after each mini tap lets the clock move before the next check.
        tap(miniButton, 40, 40, 300);
        assertEquals("paused", playing());
        tap(miniButton, 40, 40, 300);
        assertEquals("Paper Boats", playing());
        tap(arc, c, c, 0);
        assertEquals("paused", playing());
        tap(arc, c, c, 0);
        assertEquals("Paper Boats", playing());

        main.findViewById(R.id.button_next).performClick();
        Phone.idle();
        // Paper Boats is the last entry of the queue, and next goes round to the first entry.
        assertEquals("Morning Tide", playing());
        assertEquals("Morning Tide", text(main.slidingPanel, R.id.text_large_title));
        main.findViewById(R.id.button_previous).performClick();
        Phone.idle();
        assertEquals("Paper Boats", playing());

        View pager = main.findViewById(R.id.fragment_song_lists);
        // This drag to the right turns the pager back to the queue page, so row finds the queue's
        // own "Quiet Engines" row.
        Phone.drag(pager, 20, 700, 300, 700);
        row(pager, "Quiet Engines").performClick();
        Phone.idle();
        assertEquals("Quiet Engines", playing());
        assertEquals(1, PlaybackManager.currentIndex); // the queue's row, not a new entry
        // The drag on the arc goes from its top centre to its right edge, a quarter turn, and the
        // position must land at exactly 50000 ms.
        Phone.drag(arc, c, 4, 2 * c - 4, c);
        assertEquals(50000, PlaybackManager.getPosition());
    }

    @Test
    public void repeatAndShuffleAreSavedAndRuleWhatPlaysNext() {
        MainActivity main = startAndPlay("Morning Tide", "Quiet Engines", "Paper Boats");
        SharedPreferences prefs = main.getSharedPreferences("PHILOMEL_DATA", 0);
        View repeat = main.findViewById(R.id.repeat_button);
        // Each tap moves the saved REPEAT_MODE through 1, 2, 0 and back to 1, so the cycle has
        // three values and ends on 1.
        for (int mode : new int[]{1, 2, 0, 1}) {
            tap(repeat, 10, 10, 0);
            assertEquals(mode, prefs.getInt("REPEAT_MODE", -1));
        }
        // repeat all: the end of the last song starts the first
        ShadowLooper.idleMainLooper(175, TimeUnit.SECONDS);
        Phone.idle();
        assertEquals("Morning Tide", playing());

        tap(main.findViewById(R.id.shuffle_button), 10, 10, 0);
        assertTrue(prefs.getBoolean("IS_SHUFFLE", false));

        // shuffle: next and previous do not follow the queue order
        int[] outOfOrder = new int[2];
        for (int i = 0; i < 40; i++) {
            // Even steps press next and expect (from + 1) % 3. Odd steps press previous and expect
            // (from + 2) % 3, one place back in a queue of three. Any other index counts as out of
            // order for that button.
            int from = PlaybackManager.currentIndex;
            main.findViewById(i % 2 == 0 ? R.id.button_next : R.id.button_previous).performClick();
            outOfOrder[i % 2] += PlaybackManager.currentIndex != (from + 1 + i % 2) % 3 ? 1 : 0;
        }
        // Both buttons must have left queue order at least once in 20 presses each. The check
        // relies on shuffle really choosing other songs.
        assertTrue(outOfOrder[0] > 0 && outOfOrder[1] > 0);
    }

    @Test
    public void theSmallButtonsAskForTwiceTheirIconAndTakeTapsWithoutAListener() {
        Context app = RuntimeEnvironment.getApplication();
        // With an UNSPECIFIED spec the buttons measure at their own preferred size.
        int free = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (View button : new View[]{new RepeatButton(app), new NextPreviousButton(app), new ShuffleButton(app)}) {
            button.measure(free, free);
            Bitmap icon = ReflectionHelpers.getField(button, "normalBitmap");
            // Each button must measure twice the height of its icon. The tap passes if it does not
            // throw when no listener is set.
            assertEquals(2 * icon.getHeight(), button.getMeasuredHeight());
            tap(button, 10, 10, 0);
        }
    }
}
