/*
 * Drives BackgroundService from static queue state: the song list, the current index and the bound
 * service. setQueue must run first, because it stores the context and list and then calls load.
 * load restores the saved index, binds and starts the service, and PlaybackConnection fills in the
 * service field once binding completes. The navigation methods choose an index and call playSong
 * on that service. Its callbacks return through PlaybackCallbacks, which may call back into
 * playNext or playIndex.
 */
package tr.nortatec.philomel.services;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Random;

import tr.nortatec.philomel.event.NamedId;
import tr.nortatec.philomel.model.QueueList;
import tr.nortatec.philomel.model.Song;

/**
 * Playback manager makes an interface between the service and Philomel activity
 */

public class PlaybackManager {

    public static QueueList songRepository;
    private static final PlaybackManager instance = new PlaybackManager();
    /**
     * Opened by load; PlaybackCallbacks reads the repeat mode from it, and the navigation methods
     * read the shuffle flag.
     */
    static SharedPreferences preferences;
    private static SharedPreferences.Editor preferencesEditor;
    private static Context appContext;
    public static Song currentSong;
    static List<Song> playlist;
    static boolean serviceBound = false;
    /**
     * -1 means no song is chosen; load replaces it with the saved index only while it is negative.
     */
    public static int currentIndex = -1;
    static BackgroundService service;
    private static Intent serviceIntent;

    /**
     * One connection object serves both bindService and unbindService, which Android requires to
     * match.
     */
    private static ServiceConnection serviceConnection = new PlaybackConnection();

    public static synchronized PlaybackManager getInstance() {
        return instance;
    }

    public static void setQueue(Context applicationContext, QueueList initializationData) {
        appContext = applicationContext;
        songRepository = initializationData;
        playlist = songRepository.getItems();
        load();
    }

    /*
     * Loads the index of the recently played song, fetches that song and
     * binds to the background service if it is not bound yet.
     */
    public static void load() {
        preferences = appContext.getSharedPreferences("PHILOMEL_DATA",
                Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        if (currentIndex < 0)
            currentIndex = preferences
                    .getInt("lastSong", currentIndex);
        // A saved index past the end of a shorter list, e.g. 7 with 5 songs, is reset to -1.
        if (currentIndex >= playlist.size()) {
            currentIndex = -1;
        }
        if (currentIndex >= 0 && playlist.size() > 0)
            currentSong = playlist.get(currentIndex);
        serviceIntent = new Intent(appContext, BackgroundService.class);
        // The service is started as well as bound, so it outlives an unbind until it stops itself.
        if (serviceBound == false) {
            appContext.bindService(serviceIntent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
            appContext.startService(serviceIntent);
        }

        // With -1 nothing is posted, so the UI keeps its empty state.
        if (currentIndex >= 0)
            EventBus.getDefault().post(new NamedId("UPDATE_SONG", currentIndex));
    }

    /**
     * commit writes synchronously; PlaybackCallbacks calls this when the service stops.
     */
    public static void saveState() {
        preferencesEditor.putInt("lastSong", currentIndex);
        preferencesEditor.commit();
    }

    public static void playIndex(int index) {
        try {
            // The index is stored before playback, so -1 only posts an UPDATE_SONG event for the
            // UI and plays nothing.
            currentIndex = index;
            if (currentIndex == -1)
                EventBus.getDefault().post(new NamedId("UPDATE_SONG", -1));
            else
                service.playSong(playlist.get(currentIndex));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static void playNext() {
        // Shuffle may pick the current index again, replaying the same song.
        if (preferences.getBoolean("IS_SHUFFLE", false)) {
            Random random = new Random();
            currentIndex = random.nextInt(playlist.size());
        } else {
            currentIndex++;
            // Wraps around: with 5 songs, index 4 moves to 0.
            if (currentIndex >= playlist.size())
                currentIndex = 0;
        }
        service.playSong(playlist.get(currentIndex));
    }

    public static void playPrevious() {
        if (preferences.getBoolean("IS_SHUFFLE", false)) {
            Random random = new Random();
            currentIndex = random.nextInt(playlist.size());
        } else {
            currentIndex--;
            // Wraps around: with 5 songs, index 0 moves to 4.
            if (currentIndex < 0)
                currentIndex = playlist.size() - 1;
        }
        service.playSong(playlist.get(currentIndex));
    }
    public static void stopService() {
        try {
            service.stopPlayback();
            EventBus.getDefault().post(new NamedId("MUSIC_SERVICE_STOPPED", -1));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    public static void playOrPause() {
        if (service.getMediaPlayer() != null)
            service.pauseIfPlaying();
    }

    /**
     * Instance method, unlike its neighbours, so it is called through getInstance. With no player,
     * state 2 covers stopped, retrieving and preparing, and the current index is prepared again
     * from the start.
     */
    public void resumePlayback() {
        if (service.getMediaPlayer() != null)
            service.resumePlayback();
        else
            if (service.getPlaybackState() == 2)
                playIndex(currentIndex);
    }

    public static Song getCurrentSong() {
        // Reads the list at the index rather than the currentSong field; an index of -1 gives
        // null.
        if (playlist != null && playlist.size() >= 0 && currentIndex >= 0)
            return playlist.get(currentIndex);
        else
            return null;
    }

    /**
     * 0 means playing, 1 means a player exists but is not playing, and 2 means there is no service
     * or no player.
     */
    public static int getPlayerStatus() {
        if (service != null && service.getMediaPlayer() != null) {
            if (service.getMediaPlayer().isPlaying())
                return 0;
            else
                return 1;
        } else
            return 2;
    }

    /**
     * The position is in milliseconds, as MediaPlayer reports it; it is 0 when there is no player.
     */
    public static int getPosition() {
        if (service != null && service.getMediaPlayer() != null) {
            return service.getMediaPlayer().getCurrentPosition();
        } else
            return 0;
    }

    public static void seekTo(int pos) {
        if (service.getMediaPlayer() != null)
            service.getMediaPlayer().seekTo(pos);
    }

    public static void onIdle() {
    }

    /**
     * The flag keeps this from unbinding twice, which Android rejects with an exception.
     */
    public static void unbindService() {
        if (serviceBound) {
            appContext.unbindService(serviceConnection);
            serviceBound = false;
        }
    }

}
