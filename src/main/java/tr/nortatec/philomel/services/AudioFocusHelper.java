package tr.nortatec.philomel.services;

import android.content.Context;
import android.media.AudioManager;

// wrapper class for AudioFocus stuff

/**
 * AudioFocusHelper class is used to request audio focus for the player.
 * Implements OnAudioFocusChangeListener from AudioManager.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    AudioManager audioManager;
    FocusListener focusListener;

    /**
     * focusListener may be null, in which case focus changes are ignored.
     */
    public AudioFocusHelper(Context context, FocusListener listener) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        focusListener = listener;
    }

    /**
     * Requests audio focus. Returns whether request was successful or not.
     */
    public boolean requestFocus() {
        // Requests long-term focus for the music stream. Returns true only if it is granted right
        // away.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Gives up audio focus. Returns whether the request was successful or not.
     */
    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
    }

    /** Called when audio focus changes. */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusListener == null)
            return;

        // Change values not listed below, such as transient gains, are ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                focusListener.onFocusGained();
                break;

            // Permanent and transient losses are both reported as not duckable.
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                focusListener.onFocusLost(false);
                break;

            // Only this case lets the player keep going at a lower volume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                focusListener.onFocusLost(true);
                break;
        }
    }
}
