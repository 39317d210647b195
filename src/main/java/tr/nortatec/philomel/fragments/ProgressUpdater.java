/*
 * Runnable that keeps MusicPlayerFragment's time labels and both progress buttons in step with
 * playback. It reschedules itself every 100 ms on the fragment's handler while getPlayerStatus()
 * returns 0, and stops once it returns anything else.
 */
package tr.nortatec.philomel.fragments;

import tr.nortatec.philomel.services.PlaybackManager;
import tr.nortatec.philomel.utils.MediaUtils;

class ProgressUpdater implements Runnable {
    final MusicPlayerFragment fragment;

    ProgressUpdater(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        // Any status other than 0 removes pending posts and does not repost, which ends the loop
        // until something posts progressUpdater again.
        if (PlaybackManager.getPlayerStatus() != 0) {
            fragment.handler.removeCallbacks(fragment.progressUpdater);
        } else {
            fragment.currentPosition = PlaybackManager.getPosition();
            fragment.totalDuration.setText(MediaUtils.formatDuration(fragment.totalMillis));
            fragment.playedTime.setText(MediaUtils.formatDuration(fragment.currentPosition));
            // One progress value, computed from the current position and totalMillis, drives both
            // the seek button and the mini button so they always match.
            int progress = MediaUtils.playedPercent(fragment.currentPosition, fragment.totalMillis);
            fragment.seekButton.setProgress(progress);
            fragment.miniPlayPauseButton.setProgress(progress);
            fragment.handler.postDelayed(this, 100);
        }
    }
}
