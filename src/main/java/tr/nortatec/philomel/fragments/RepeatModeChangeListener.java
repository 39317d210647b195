/*
 * Stores the repeat button's mode in preferences under REPEAT_MODE whenever it changes, reading
 * the value from the button rather than from the callback argument.
 */
package tr.nortatec.philomel.fragments;

import tr.nortatec.philomelbuttons.buttons.RepeatButton;

class RepeatModeChangeListener implements RepeatButton.RepeatModeListener {
    final MusicPlayerFragment fragment;

    RepeatModeChangeListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRepeatModeChanged(int newMode) {
        fragment.prefsEditor.putInt("REPEAT_MODE", fragment.repeatButton.getRepeatMode());
        fragment.prefsEditor.apply();
    }
}
