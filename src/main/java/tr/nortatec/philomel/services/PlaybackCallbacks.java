/*
 * Turns BackgroundService playback events into PlaybackManager calls and EventBus posts. A
 * finished song advances the queue according to the repeat mode, while pause, resume and prepare
 * events are posted as NamedId events with id -1. A stopped service clears the bound flag and
 * saves the last index.
 */
package tr.nortatec.philomel.services;

import org.greenrobot.eventbus.EventBus;

import tr.nortatec.philomel.event.NamedId;

class PlaybackCallbacks implements BackgroundService.PlaybackListener {

    final PlaybackConnection connection;

    PlaybackCallbacks(PlaybackConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onSongFinished() {
        // A missing key reads as 0; any value other than 0, 1 or 2 matches no case, so nothing
        // plays after the song ends.
        switch (PlaybackManager.preferences.getInt("REPEAT_MODE", 0)) {
            case 0: // repeat off
                // With 5 songs and index 4, the last song has ended, so no next song starts and
                // only the UI is told to refresh.
                if (PlaybackManager.currentIndex < (PlaybackManager.playlist
                        .size() - 1))
                    PlaybackManager.playNext();
                else
                    EventBus.getDefault().post(new NamedId("UPDATE_SONG", -1));
                break;
            case 1: // repeat all
                PlaybackManager.playNext();
                break;
            case 2: // repeat single
                PlaybackManager.playIndex(PlaybackManager.currentIndex);
                break;
        }
    }

    @Override
    public void onSongPrepared() {
        EventBus.getDefault().post(new NamedId("UPDATE_SONG", -1));
    }

    @Override
    public void onSongPaused() {
        EventBus.getDefault().post(new NamedId("SONG_PAUSED", -1));
    }

    @Override
    public void onSongResumed() {
        EventBus.getDefault().post(new NamedId("SONG_RESUMED", -1));
    }

    @Override
    public void onServiceStopped() {
        // Clearing the flag makes the next load bind and start the service again.
        PlaybackManager.serviceBound = false;
        EventBus.getDefault().post(new NamedId("MUSIC_SERVICE_STOPPED", -1));
        PlaybackManager.saveState();
    }

    @Override
    public void onNext() {
        PlaybackManager.playNext();
    }

    @Override
    public void onPrevious() {
        PlaybackManager.playPrevious();
    }
} // end of Callbacks class
