/*
 * Puts the bound service into PlaybackManager's static fields and attaches the callback listener,
 * so playback events only reach PlaybackManager after binding.
 */
package tr.nortatec.philomel.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        PlaybackManager.service = ((BackgroundService.LocalBinder) service).getService();
        PlaybackManager.service.setListener(new PlaybackCallbacks(this));
        PlaybackManager.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared; PlaybackManager.service keeps the old reference.
        PlaybackManager.serviceBound = false;
    }
} // end of PlaybackConnection class
