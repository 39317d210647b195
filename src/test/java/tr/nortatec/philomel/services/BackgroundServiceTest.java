/*
 * Drives the playback service the way the system would: taps on the remote views of its foreground
 * notification, media-button, phone-state and noisy-audio broadcasts, a data source that fails to
 * open, song completion under each repeat mode, and a saved last-song index. Each test first calls
 * Phone.install with LIBRARY. The helpers shared from MusicPlayerFragmentTest then start playback
 * and read what is playing. The qualifiers fix one screen size and density for the layouts.
 */
package tr.nortatec.philomel.services;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.List;

import phone.MediaStoreProvider;
import phone.Phone;
import tr.nortatec.philomel.R;
import tr.nortatec.philomel.activities.MainActivity;
import tr.nortatec.philomel.database.MusicDao;
import tr.nortatec.philomel.model.QueueList;
import tr.nortatec.philomel.model.Song;

import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.HIDDEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static tr.nortatec.philomel.fragments.MusicPlayerFragmentTest.LIBRARY;
import static tr.nortatec.philomel.fragments.MusicPlayerFragmentTest.playing;
import static tr.nortatec.philomel.fragments.MusicPlayerFragmentTest.startAndPlay;
import static tr.nortatec.philomel.fragments.MusicPlayerFragmentTest.text;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackgroundServiceTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() throws Exception {
        Phone.install(LIBRARY);
    }

    /** Taps a button of the notification's content view as the status bar shows it. */
    void tapNotification(int id) {
        // The RemoteViews are inflated anew from the last foreground notification, so each tap
        // hits the buttons of the notification as last posted.
        View shown = shadowOf(Phone.service).getLastForegroundNotification().contentView.apply(app, null);
        shown.findViewById(id).performClick();
        Phone.idle();
    }

    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        Phone.idle();
    }

    void key(int code) {
        // Only a key-down event is sent, in EXTRA_KEY_EVENT, as the platform delivers media
        // buttons.
        broadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
    }

    /** The phone's call state changes, and the system broadcasts it. */
    void call(int state) {
        // The broadcast carries no state extra, so the state reaches the app only through the
        // TelephonyManager shadow.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, "5550100");
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Test
    public void theNotificationMediaButtonsHeadphonesAndCallsControlPlayback() {
        MainActivity main = startAndPlay("Morning Tide", "Paper Boats");
        View shown = shadowOf(Phone.service).getLastForegroundNotification().contentView.apply(app, null);
        assertEquals("Paper Boats", text(shown, R.id.notificationSongTitle));
        assertEquals("Cora Lind", text(shown, R.id.notificationSongArtist));
        tapNotification(R.id.notificationPlayPause);
        assertEquals("paused", playing());
        tapNotification(R.id.notificationPlayPause);
        assertEquals("Paper Boats", playing());

        call(TelephonyManager.CALL_STATE_RINGING);
        assertEquals("paused", playing());
        // Playback resumed while the phone rings is paused again once the call is answered.
        tapNotification(R.id.notificationPlayPause);
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals("paused", playing());
        call(TelephonyManager.CALL_STATE_IDLE);
        // The end of the call leaves playback paused. This tap starts it, which is why the next
        // play/pause key pauses.
        tapNotification(R.id.notificationPlayPause);

        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("paused", playing());
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("Paper Boats", playing());
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("Morning Tide", playing());
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("Paper Boats", playing());

        broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertEquals("paused", playing());

        // Exit releases the player, abandons audio focus with the service's own listener, removes
        // every notification and hides the main activity's sliding panel.
        tapNotification(R.id.notificationExit);
        assertNull(Phone.service.getMediaPlayer());
        assertEquals(Phone.service.audioFocusHelper, shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusListener());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals(HIDDEN, main.slidingPanel.getPanelState());
    }

    @Test
    public void anUnreadableSongStopsThePlayerAndAnotherStillPlays() {
        // Robolectric's ShadowMediaPlayer throws this IOException when that song's path is set as
        // the player's data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(MediaStoreProvider.path("Quiet Engines", "Ada Sol", "Night Lines")),
                new IOException("unreadable"));
        startAndPlay("Morning Tide", "Quiet Engines");
        assertNull(Phone.service.getMediaPlayer());
        assertEquals(2, Phone.service.getPlaybackState());
        // A failed song does not block the next one: playing index 0 directly still starts a
        // player.
        PlaybackManager.playIndex(0);
        Phone.idle();
        assertEquals("Morning Tide", playing());
    }

    /** The library's songs as the queue, with lastSong saved; returns them. */
    List<Song> queue(int lastSong) {
        // lastSong and the temporary playlist are written before the QueueList is made and set,
        // because they are read then. A saved 3 ends as -1, while a saved 2 is kept.
        app.getSharedPreferences("PHILOMEL_DATA", Context.MODE_PRIVATE).edit().putInt("lastSong", lastSong).commit();
        MusicDao dao = new MusicDao(app);
        List<Song> songs = dao.getAllSongs();
        // The first library song is left out, so the queue holds the rest.
        dao.saveTempPlaylist(songs.subList(1, songs.size()));
        PlaybackManager.setQueue(app, new QueueList(app));
        Phone.idle();
        // Returns the queue as PlaybackManager now holds it, so assertions compare the very Song
        // objects it uses.
        return PlaybackManager.playlist;
    }

    @Test
    public void aFinishedLastSongStopsWrapsOrRepeatsByRepeatMode() {
        List<Song> songs = queue(2);
        Song[] played = {null, songs.get(0), songs.get(2)}; // off: none; all: the first; one: the same
        for (int mode = 0; mode < 3; mode++) {
            PlaybackManager.preferences.edit().putInt("REPEAT_MODE", mode).commit();
            // currentSong is cleared each round so a song chosen in an earlier round cannot pass
            // the next check. Index 2 is the song whose completion is tested.
            PlaybackManager.currentIndex = 2;
            PlaybackManager.currentSong = null;
            // The service's completion handler runs directly, without a MediaPlayer.
            Phone.service.onCompletion(null);
            assertEquals(played[mode], PlaybackManager.currentSong);
        }
    }

    @Test
    public void aSavedIndexOutsideTheQueueIsDropped() {
        queue(3);
        assertEquals(-1, PlaybackManager.currentIndex);
        assertNull(PlaybackManager.getCurrentSong());
        PlaybackManager.getInstance().resumePlayback(); // nothing to play
        assertNull(Phone.service.getMediaPlayer());
        // Setting the queue again with lastSong 2 restores an index that points at that song.
        assertEquals("Paper Boats", queue(2).get(PlaybackManager.currentIndex).getTitle());
    }
}
