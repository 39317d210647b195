/*
 * Connects the large seek button to playback. It pauses MusicPlayerFragment's progress updater
 * while the user drags, seeks on release and then restarts the updater. Play-state changes go to
 * PlaybackManager with the same mapping as the mini button.
 */
package tr.nortatec.philomel.fragments;

import tr.nortatec.philomel.services.PlaybackManager;
import tr.nortatec.philomel.utils.MediaUtils;
import tr.nortatec.philomelbuttons.buttons.PlayPauseSeekButton;

class PlayPauseSeekListener implements PlayPauseSeekButton.SeekListener {
    final MusicPlayerFragment fragment;

    PlayPauseSeekListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(PlayPauseSeekButton playPauseSeekButton, int newProgress, boolean fromUser) {

    }

    @Override
    public void onTrackingStarted(PlayPauseSeekButton playPauseSeekButton) {
        // Without this the updater would keep resetting the button's progress while the user is
        // dragging it.
        fragment.handler.removeCallbacks(fragment.progressUpdater);
    }

    @Override
    public void onTrackingStopped(PlayPauseSeekButton playPauseSeekButton) {
        fragment.handler.removeCallbacks(fragment.progressUpdater);
        // The button's progress is converted by MediaUtils.percentOfDuration against totalMillis,
        // and the result is passed to seekTo. The updater starts again 100 ms later.
        PlaybackManager.seekTo(MediaUtils.percentOfDuration(fragment.seekButton.getProgress(), fragment.totalMillis));
        fragment.handler.postDelayed(fragment.progressUpdater, 100);
    }

    @Override
    public void onPlayStateChanged(int state) {
        if (state == 0) {
            PlaybackManager.playOrPause();
        } else if (state == 1) {
            PlaybackManager.getInstance().resumePlayback();
        }
    }
}
