/*
 * Animator callback that passes a fixed play state to the button's stateListener when the
 * animation ends.
 */
package tr.nortatec.philomelbuttons.buttons;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When an animation ends, reports 1 if wasPaused is true and 0 otherwise.
 */
class PlayStateAnimatorListener extends AnimatorListenerAdapter {

    final boolean wasPaused;
    final boolean notifyListener;
    private final MiniPlayPauseButton button;

    PlayStateAnimatorListener(MiniPlayPauseButton button, boolean wasPaused, boolean notifyListener) {
        this.button = button;
        this.wasPaused = wasPaused;
        this.notifyListener = notifyListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        int state = 0;
        if (wasPaused)
            state = 1;

        // Fires only if notifyListener was set at construction and the button currently has a
        // stateListener. Otherwise the animation ends silently.
        if (button.stateListener != null && notifyListener)
            button.stateListener.onPlayStateChanged(state);
    }
}
