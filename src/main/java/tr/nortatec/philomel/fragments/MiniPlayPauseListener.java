/*
 * Turns the mini play/pause button's state callbacks into PlaybackManager calls: state 0 calls
 * playOrPause, state 1 calls resumePlayback, and any other state is ignored.
 */
package tr.nortatec.philomel.fragments;

import tr.nortatec.philomel.services.PlaybackManager;
import tr.nortatec.philomelbuttons.buttons.MiniPlayPauseButton;

class MiniPlayPauseListener implements MiniPlayPauseButton.PlayStateListener {
    final MusicPlayerFragment fragment;

    MiniPlayPauseListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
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
