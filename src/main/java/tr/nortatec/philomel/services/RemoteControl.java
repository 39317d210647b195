/*
 * Wraps the deprecated RemoteControlClient so callers can set the play state and the enabled
 * transport keys with one short call each.
 */
package tr.nortatec.philomel.services;

import android.app.PendingIntent;
import android.media.RemoteControlClient;

/**
 * The lock screen's remote control: the framework's RemoteControlClient with short setters.
 * editMetadata and MetadataEditor are the inherited ones.
 */
@SuppressWarnings("deprecation")
public class RemoteControl extends RemoteControlClient {

    /**
     * The framework delivers media button events for this client through the given PendingIntent.
     */
    public RemoteControl(PendingIntent mediaButtonIntent) {
        super(mediaButtonIntent);
    }

    /**
     * A RemoteControlClient play state, such as PLAYSTATE_PLAYING or PLAYSTATE_PAUSED.
     */
    public void setState(int state) {
        setPlaybackState(state);
    }

    /**
     * RemoteControlClient transport control flags, such as FLAG_KEY_MEDIA_PLAY.
     */
    public void setFlags(int flags) {
        setTransportControlFlags(flags);
    }
}
