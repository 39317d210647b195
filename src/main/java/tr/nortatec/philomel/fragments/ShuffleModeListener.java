/*
 * Stores the shuffle button's state in preferences under IS_SHUFFLE whenever it changes, reading
 * the value from the button rather than from the callback argument.
 */
package tr.nortatec.philomel.fragments;

import tr.nortatec.philomelbuttons.buttons.ShuffleButton;

class ShuffleModeListener implements ShuffleButton.ShuffleChangeListener {
    final MusicPlayerFragment fragment;

    ShuffleModeListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShuffleChanged(boolean isShuffle) {
        fragment.prefsEditor.putBoolean("IS_SHUFFLE", fragment.shuffleButton.getShuffle());
        fragment.prefsEditor.apply();
    }
}
