/*
 * Turns system broadcasts into action intents for BackgroundService. When audio becomes noisy it
 * sends pause, and a media button key-down is mapped to toggle, play, pause, stop, next or
 * previous. The first broadcast received also registers a process-wide call state listener, which
 * sends pause when a call rings or goes off-hook. Each action goes out through startService with
 * an intent restricted to this package, and the service matches it by action name.
 */
package tr.nortatec.philomel.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Event receiver for the service to respond system events (e.g headphones are
 * unplugged)
 */
public class ServiceReceiver extends BroadcastReceiver {

    /** The call state listener, registered once for the process. */
    private static CallStateListener phoneListener;

    /**
     * The listener interface for receiving callState events.
     */
    public class CallStateListener extends PhoneStateListener {

        /** The context. */
        private Context context;

        /** The pause intent. */
        private Intent pauseIntent;

        /**
         * Instantiates a new call state listener.
         */
        public CallStateListener(Context context) {
            this.context = context;
            // Built once and reused for every call state change.
            pauseIntent = new Intent("tr.nortatec.philomel.action.PAUSE");
            pauseIntent.setPackage(this.context.getPackageName());
        }

        /*
         * (non-Javadoc)
         * @see android.telephony.PhoneStateListener#onCallStateChanged(int,
         *     java.lang.String)
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Idle only logs, so playback is not resumed when a call ends.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d("DEBUG", "IDLE");
                    break;
                // A ringing call and an answered or placed call both pause playback.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d("DEBUG", "OFFHOOK");
                    // pause playback
                    context.startService(pauseIntent);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d("DEBUG", "RINGING");
                    context.startService(pauseIntent);
                    break;
            }
        }

    }

    /*
     * (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The first broadcast this receiver gets registers the call state listener with
        // TelephonyManager; later ones reuse it.
        if (phoneListener == null) {
            // The field is static, so later receiver instances see it and skip this block; the
            // listener keeps the context of the first broadcast.
            phoneListener = new CallStateListener(context);
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Noisy means audio output is about to move back to the device speaker, so playback is
        // paused rather than played aloud.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {

            Intent pauseIntent = new Intent("tr.nortatec.philomel.action.PAUSE");
            // The package is set from a literal here, while the media key intents below take it
            // from the context.
            pauseIntent.setPackage("tr.nortatec.philomel");
            context.startService(pauseIntent);
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            // Get the intent, verify that it is a media key intent
            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            // Each button press delivers both a down and an up event; acting only on down keeps
            // one press from firing twice.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return;
            switch (event.getKeyCode()) {

                // The headset hook button toggles, just like play/pause.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    context.startService(new Intent("tr.nortatec.philomel.action.TOGGLE_PLAYBACK").setPackage(context.getPackageName()));
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    context.startService(new Intent("tr.nortatec.philomel.action.PLAY").setPackage(context.getPackageName()));
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    context.startService(new Intent("tr.nortatec.philomel.action.PAUSE").setPackage(context.getPackageName()));
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    context.startService(new Intent("tr.nortatec.philomel.action.STOP").setPackage(context.getPackageName()));
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    context.startService(new Intent("tr.nortatec.philomel.action.NEXT").setPackage(context.getPackageName()));
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    context.startService(new Intent("tr.nortatec.philomel.action.PREVIOUS").setPackage(context.getPackageName()));
                    break;
            }
        }
    }
}
