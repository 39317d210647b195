/*
 * Static pass-throughs to AudioManager's deprecated register and unregister calls for a
 * RemoteControl, keeping the deprecation warning in this one class.
 */
package tr.nortatec.philomel.services;

import android.media.AudioManager;

/**
 * Registers the remote control with the audio manager.
 */
@SuppressWarnings("deprecation")
public final class RemoteControlRegistrar {

    public static void register(AudioManager audioManager, RemoteControl remoteControl) {
        audioManager.registerRemoteControlClient(remoteControl);
    }

    public static void unregister(AudioManager audioManager, RemoteControl remoteControl) {
        audioManager.unregisterRemoteControlClient(remoteControl);
    }
}
