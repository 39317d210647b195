package tr.nortatec.philomel.services;

import android.app.PendingIntent;
import android.media.RemoteControlClient;

/**
 * The lock screen's remote control: the framework's RemoteControlClient with short setters.
 * editMetadata and MetadataEditor are the inherited ones.
 */
@SuppressWarnings("deprecation")
public class RemoteControl extends RemoteControlClient {

    public RemoteControl(PendingIntent mediaButtonIntent) {
        super(mediaButtonIntent);
    }

    /**
     * A RemoteControlClient play state, such as 3 playing or 2 paused.
     */
    public void setState(int state) {
        setPlaybackState(state);
    }

    /**
     * RemoteControlClient transport control flags, such as 181 for previous, play, pause, stop and
     * next.
     */
    public void setFlags(int flags) {
        setTransportControlFlags(flags);
    }
}
