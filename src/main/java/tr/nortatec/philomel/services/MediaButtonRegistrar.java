/*
 * Static pass-throughs to AudioManager's deprecated media button calls, with the deprecation
 * warning kept inside this one class instead of at each caller.
 */
package tr.nortatec.philomel.services;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * Routes the media buttons to the given receiver.
 */
@SuppressWarnings("deprecation")
public final class MediaButtonRegistrar {

    public static void register(AudioManager audioManager, ComponentName receiver) {
        audioManager.registerMediaButtonEventReceiver(receiver);
    }

    public static void unregister(AudioManager audioManager, ComponentName receiver) {
        audioManager.unregisterMediaButtonEventReceiver(receiver);
    }
}
