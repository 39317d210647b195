package tr.nortatec.philomelbuttons.buttons;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When an animation ends, reports 1 if wasPlaying is true and 0 otherwise.
 */
class PlayStateAnimatorListener extends AnimatorListenerAdapter {

    final boolean wasPlaying;
    final boolean notifyListener;
    private final MiniPlayPauseButton button;

    PlayStateAnimatorListener(MiniPlayPauseButton button, boolean wasPlaying, boolean notifyListener) {
        this.button = button;
        this.wasPlaying = wasPlaying;
        this.notifyListener = notifyListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        int state = 0;
        if (wasPlaying)
            state = 1;

        // stateListener is read at the end of the animation, so a listener set mid-animation is
        // the one called.
        if (button.stateListener != null && notifyListener)
            button.stateListener.onPlayStateChanged(state);
    }
}
