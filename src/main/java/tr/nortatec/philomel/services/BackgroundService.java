package tr.nortatec.philomel.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.IOException;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.activities.MainActivity;
import tr.nortatec.philomel.model.Song;
import tr.nortatec.philomel.utils.AlbumArtLoader;

/**
 * ****************************************************************
 * BackgroundService class extends from Service. Plays music in the background.
 * ****************************************************************
 */

public class BackgroundService extends Service implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        FocusListener {

    /**
     * MediaPlayer that plays the songs.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Builder for the playback notification.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Notification is the text message displayed in the status bar
     */
    private Notification notification;

    /**
     * ****************************************************************
     * true while the service runs in the foreground with its notification
     * ****************************************************************
     */
    private boolean foregroundStarted = false;

    /**
     * The Enum Focuses
     */
    enum FocusState {
        NoFocusNoDuck, // we don't have audio focus, and can't duck
        NoFocusCanDuck, // we don't have focus, but can play at a low volume
        Focused
    }

    /**
     * Current audio focus state.
     */
    FocusState audioFocus = FocusState.NoFocusNoDuck;

    /**
     * Helper that requests audio focus; null if the feature is not available.
     */
    AudioFocusHelper audioFocusHelper = null;

    /**
     * Enum of states that controls the play, ready, prepared, paused
     * and stopped states of the playback. These actions are used to alter the state.
     */
    private enum PlaybackState {
        Retrieving, // initial state before any song is prepared
        Stopped, // media player is stopped and not prepared to play
        Preparing, // preparing music for playback
        Playing, // playback active (media player ready)
        Paused // playback paused (media player ready)
    }

    /**
     * Playback starts as Retrieving, which play() and pause() treat specially and onUnbind treats
     * like Stopped when deciding whether to stop the service.
     */
    private PlaybackState playbackState = PlaybackState.Retrieving;

    /**
     * ****************************************************************
     * Set when play is requested while still retrieving, so playback can
     * start once ready.
     * ****************************************************************
     */
    private boolean pendingResume = false;

    /**
     *  AudioManager class manages audio sources and output on the device.
     */
    private AudioManager audioManager;

    /**
     * BroadCastReceiver for listening to media buttons.
     */
    private ComponentName receiverComponent;

    /**
     *  Remote Control manages media playback remotely.
     */
    private RemoteControl remoteControl;

    /**
     * BackgroundService binder.
     */
    private final IBinder binder = new LocalBinder();

    /**
     *  Binder that gives clients access to this service.
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the outer service instance, so the binder is only useful to clients in the same
         * process.
         */
        public BackgroundService getService() {
            // Return this service instance so clients can call public methods
            return BackgroundService.this;
        }
    }

    /**
     * playbackListener that powers callback methods of the static
     * PlaybackManager class.
     */
    public interface PlaybackListener {

        /**
         * Called when a song finish playing.
         */
        public void onSongFinished();

        /**
         * Called when a song paused.
         */
        public void onSongPaused();

        /**
         * Called when a paused song is unpaused.
         */
        public void onSongResumed();

        /**
         * Called when the player is released.
         */
        public void onServiceStopped();

        /**
         * Called when user presses Next.
         */
        public void onNext();

        /**
         * Called when user presses Previous.
         */
        public void onPrevious();

        /**
         * Called when a song is prepared and started.
         */
        public void onSongPrepared();
    }

    /**
     * Listener notified of playback events.
     */
    private PlaybackListener listener;

    /**
     * Loads album art bitmaps.
     */
    AlbumArtLoader artworkLoader;

    /**
     * ****************************************************************
     * onBind gets the BackgroundService
     * ****************************************************************
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder instance.
        return binder;
    }

    /**
     * On rebind.
     *
     * {@inheritDoc}
     */
    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * On unbind.
     *
     * {@inheritDoc}
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // The service stops itself on unbind only when nothing is loaded or playback is stopped.
        // While Preparing, Playing or Paused it keeps running after the last client leaves.
        if (playbackState == PlaybackState.Stopped || playbackState == PlaybackState.Retrieving) {
            stopAndExit();
            stopSelf();
        }

        // Returning true makes the system call onRebind instead of onBind when clients bind again.
        return true;
    }

    /**
     * ****************************************************************
     * onCreate instantiates audioManager, artworkLoader and
     * notificationBuilder objects, and the AudioFocusHelper object if device SDK is
     * 8 or later.
     * ****************************************************************
     */
    @Override
    public void onCreate() {
        Log.i("BackgroundService", "debug: Creating service");

        // The same component is used for media button registration and for the remote control
        // PendingIntent in playSong.
        receiverComponent = new ComponentName(this, ServiceReceiver.class);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        artworkLoader = new AlbumArtLoader(getApplicationContext());

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext());

        // ****************************************************************
        // Create the Audio Focus helper, if the Audio Focus feature
        // is available.
        // If not available, play will occur even if another player is active
        // ****************************************************************

        audioFocus = FocusState.NoFocusNoDuck;

        // initialize the audio focus helper
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // The helper reports focus changes back through this service's onFocusGained and
            // onFocusLost.
            audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        } else {
            audioFocus = FocusState.Focused; // no focus feature, so we always
            // "have" audio focus
        }

        final IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
    }

    /**
     * ****************************************************************
     * onStartCommand handles the playback actions sent to the service
     * ****************************************************************
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Intents without an action, such as the plain start from PlaybackManager.load, do nothing
        // here and only keep the service in the started state.
        if (intent.getAction() != null) {
            // These action strings must match the ones built in showNotification and sent by
            // ServiceReceiver.
            if (intent.getAction().equals("tr.nortatec.philomel.action.TOGGLE_PLAYBACK")) {
                togglePlayback();
            } else if (intent.getAction().equals("tr.nortatec.philomel.action.PAUSE")) {
                this.pause();
            } else if (intent.getAction().equals("tr.nortatec.philomel.action.PLAY")) {
                this.play();
            } else if (intent.getAction().equals("tr.nortatec.philomel.action.NEXT")) {
                this.next();
            } else if (intent.getAction().equals("tr.nortatec.philomel.action.PREVIOUS")) {
                this.previous();
            } else if (intent.getAction().equals("tr.nortatec.philomel.action.EXIT")) {
                stopAndExit();
            }
        }
        // If the process is killed, the system does not recreate the service until it is started
        // again.
        return START_NOT_STICKY;
    }

    /**
     * ****************************************************************
     * onDestroy is invoked by the Android runtime once the service is no
     * longer being employed. It releases the media player, the media buttons
     * and the remote control.
     * ****************************************************************
     */
    @Override
    public void onDestroy() {
        // service is being destroyed
        playbackState = PlaybackState.Stopped;
        releasePlayer();
        MediaButtonRegistrar.unregister(audioManager, receiverComponent);
        if (remoteControl != null)
            RemoteControlRegistrar.unregister(audioManager, remoteControl);
    }

    /**
     * ****************************************************************
     * prepareMediaPlayer creates a media player object if it is null
     * otherwise it resets the media player object and sets some media player
     * attributes such as wakemode, playback listeners
     * ****************************************************************
     */
    void prepareMediaPlayer() {
        // One MediaPlayer is reused. reset returns it to the idle state so a new data source can
        // be set. Listeners are attached only when the player is created.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();

            // Make sure the media player will acquire a wake-lock while
            // playing. If we don't do that, the CPU might go to sleep while the
            // song is playing, causing playback to stop.
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

            // we want the media player to notify us when it's ready preparing,
            // and when it's done playing:
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } else
            mediaPlayer.reset();
    }

    /**
     * ****************************************************************
     * togglePlayback either resumes the paused song, or pauses
     * the playing song
     *
     * @return 0 if playback was resumed, 1 if it was paused
     * ****************************************************************
     */
    int togglePlayback() {
        // Any state other than Paused counts as a pause request. So Retrieving, Stopped and
        // Preparing also return 1, even when nothing was paused.
        int operation = 0;
        if (playbackState == PlaybackState.Paused) {
            play();
        } else {
            pause();
            operation = 1;
        }
        return operation;
    }

    /**
     * ****************************************************************
     * play resumes a paused song. While still retrieving, it only remembers
     * to start playing once ready.
     * ****************************************************************
     */
    void play() {
        if (playbackState == PlaybackState.Retrieving) {
            // If we are still retrieving media, just set the flag to start
            // playing when we're
            // ready
            pendingResume = true;
        } else {
            // Focus is requested before any resume. It does nothing while audioFocus is already
            // Focused.
            requestAudioFocus();

            // Stopped and Preparing fall through with no action. A preparing song starts from
            // onPrepared instead.
            if (playbackState == PlaybackState.Stopped) {
                // Service is active but the media player is stopped.
                // There is nothing to resume.
            } else if (playbackState == PlaybackState.Paused) {
                // Service active but is paused. Resume playback
                playbackState = PlaybackState.Playing;
                // This guard avoids calling start on a player that is already running.
                if (!mediaPlayer.isPlaying())
                    mediaPlayer.start();

                // refreshPlayPauseButton dereferences notification and remoteControl, which only
                // exist after playSong and onPrepared have run.
                refreshPlayPauseButton();
                // listener is never null-checked. It must be set by PlaybackConnection before any
                // playback call.
                listener.onSongResumed();
            }
        }
    }

    /**
     * ****************************************************************
     * pause is specific to pausing the audio. While still retrieving, it
     * clears the flag to start playing once ready.
     * ****************************************************************
     */
    void pause() {
        if (playbackState == PlaybackState.Retrieving) {
            // If we are still retrieving music, set the flag
            // not to start playing as soon as it completes
            pendingResume = false;
        } else if (playbackState == PlaybackState.Playing) {
            // If we are currently playing, pause the mediaplayer

            playbackState = PlaybackState.Paused;
            // State is changed before the player is paused, so listener callbacks already see
            // Paused.
            mediaPlayer.pause();

            listener.onSongPaused();
            refreshPlayPauseButton();
        }
    }

    /** ****************************************************************
     * Stops the service permanently
     * ****************************************************************
     */
    void stopAndExit() {
        // This releases the player and notification but does not call stopSelf. onUnbind stops the
        // service once it sees Stopped.
        playbackState = PlaybackState.Stopped;
        releasePlayer();
    }

    /** ****************************************************************
     * if next command comes from Notification press, it calls listener.onNext
     * to inform the {@link PlaybackManager#playNext()}.
     * ****************************************************************
     */
    void next() {
        // The service does not track the playlist. Next and previous are resolved by
        // PlaybackManager through the listener.
        listener.onNext();
    }

    /** ****************************************************************
     * if previous comes from Notification press, it calls listener.onPrevious
     * to inform the {@link PlaybackManager#playPrevious()}.
     * ****************************************************************
     */
    void previous() {
        listener.onPrevious();
    }

    /**
     * ****************************************************************
     * releasePlayer resets the mediaPlayer and makes it null then calls the
     * {@link tr.nortatec.philomel.services.BackgroundService#cancelNotification()}
     * method to stop displaying the Philomel notification from status bar.
     * ****************************************************************
     */
    void releasePlayer() {
        // After release the field is set to null. PlaybackManager takes a null player to mean "no
        // player" (status 2). onServiceStopped then saves the current index.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            audioFocusHelper.abandonFocus();
            audioFocus = FocusState.NoFocusNoDuck;
            PlaybackManager.getInstance().currentSong = null;
            listener.onServiceStopped();
        }

        // remoteControl only exists after the first playSong, and cancelNotification dereferences
        // it.
        if (remoteControl != null)
            cancelNotification();
    }

    @SuppressLint("NewApi")
    public void showNotification() {

        // No notification is shown without a player.
        if (mediaPlayer != null) {

            RemoteViews notificationView = new RemoteViews(this.getPackageName(),
                    R.layout.notification_music_player);
            notificationBuilder.setSmallIcon(R.drawable.btn_play);

            // Get notification layout

            notificationBuilder.setContent(notificationView);

            Intent playAction = new Intent(getApplicationContext(), BackgroundService.class);

            playAction.setAction("tr.nortatec.philomel.action.PAUSE");

            // The play and exit intents share request code 0. They differ in action, so they still
            // yield separate PendingIntents.
            PendingIntent playPendingIntent = PendingIntent.getService(getApplicationContext(), 0,
                    playAction, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent exitAction = new Intent(getApplicationContext(), BackgroundService.class);

            exitAction.setAction("tr.nortatec.philomel.action.EXIT");

            PendingIntent exitPendingIntent = PendingIntent.getService(getApplicationContext(), 0,
                    exitAction, PendingIntent.FLAG_UPDATE_CURRENT);

            // Set click listeners for the buttons of our notification

            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Essential to make the activity continue in its stack

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Sets the activity into the newly created stack for backward
            // behavior

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            // The parent stack gives the launched activity normal back navigation.
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(notificationIntent);

            PendingIntent contentPending = stackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(contentPending);

            // getCurrentSong returns null when currentIndex is negative, so a song must be
            // selected before this runs.
            notificationView.setTextViewText(R.id.notificationSongArtist, PlaybackManager.getCurrentSong().getArtist());
            notificationView.setTextViewText(R.id.notificationSongTitle, PlaybackManager.getCurrentSong().getTitle());

            if (mediaPlayer.isPlaying()) {
                notificationView.setImageViewResource(R.id.notificationPlayPause,
                        R.drawable.notification_pause);
                playAction.setAction("tr.nortatec.philomel.action.PAUSE");
            } else {
                notificationView.setImageViewResource(R.id.notificationPlayPause,
                        R.drawable.notification_play);
                playAction.setAction("tr.nortatec.philomel.action.PLAY");
            }

            notificationView.setOnClickPendingIntent(R.id.notificationPlayPause, playPendingIntent);

            notificationView.setOnClickPendingIntent(R.id.notificationExit, exitPendingIntent);

            notification = notificationBuilder.build();

            // Id 1 is shared with the notify calls in updateNotification and
            // refreshPlayPauseButton, so those replace this notification. Running in the
            // foreground keeps the service alive while music plays.
            startForeground(1, notification);
            foregroundStarted = true;

        }

    }

    @SuppressLint("NewApi")
    private void updateNotification() {
        // The first call, and any call after cancelNotification, builds a fresh notification.
        // Later calls edit the existing content view in place and repost it under id 1.
        if (notificationBuilder != null && notification != null && foregroundStarted) {

            RemoteViews notificationView = notification.contentView;
            notificationView.setTextViewText(R.id.notificationSongArtist,
                    PlaybackManager.getInstance().currentSong.getArtist());
            notificationView.setTextViewText(R.id.notificationSongTitle,
                    PlaybackManager.getInstance().currentSong.getTitle());

            // The artwork bitmap is loaded on the calling thread on every update.
            Bitmap albumBitmap = artworkLoader.loadMediumBitmap(PlaybackManager.getInstance().currentSong
                    .getAlbumArt());

            // Set album art

            notificationView.setImageViewBitmap(R.id.notificationAlbumArt, albumBitmap);

            Intent playAction = new Intent(getApplicationContext(), BackgroundService.class);
            // Check if song is playing or not and set the correct buttons

            if (mediaPlayer.isPlaying()) {
                playAction.setAction("tr.nortatec.philomel.action.PAUSE");

                remoteControl.setState(RemoteControlClient.PLAYSTATE_PLAYING);
                notificationView.setImageViewResource(R.id.notificationPlayPause,
                        R.drawable.notification_pause);
            } else {
                playAction.setAction("tr.nortatec.philomel.action.PLAY");
                remoteControl.setState(RemoteControlClient.PLAYSTATE_PAUSED);
                notificationView.setImageViewResource(R.id.notificationPlayPause,
                        R.drawable.notification_play);
            }

            PendingIntent playPendingIntent = PendingIntent.getService(getApplicationContext(), 0,
                    playAction, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationView.setOnClickPendingIntent(R.id.notificationPlayPause, playPendingIntent);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(1, notification);
        } else {

            showNotification();
        }
    }

    @SuppressLint("NewApi")
    private void refreshPlayPauseButton() {
        // notification must already be built, which happens in onPrepared through
        // updateNotification.
        RemoteViews notificationView = notification.contentView;

        Intent playAction = new Intent(getApplicationContext(), BackgroundService.class);
        // Check if song is playing or not and set the correct buttons

        if (mediaPlayer.isPlaying()) {
            playAction.setAction("tr.nortatec.philomel.action.PAUSE");

            remoteControl.setState(RemoteControlClient.PLAYSTATE_PLAYING);
            notificationView.setImageViewResource(R.id.notificationPlayPause,
                    R.drawable.notification_pause);
        } else {
            playAction.setAction("tr.nortatec.philomel.action.PLAY");
            remoteControl.setState(RemoteControlClient.PLAYSTATE_PAUSED);
            notificationView.setImageViewResource(R.id.notificationPlayPause,
                    R.drawable.notification_play);
        }

        PendingIntent playPendingIntent = PendingIntent.getService(getApplicationContext(), 0,
                playAction, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationView.setOnClickPendingIntent(R.id.notificationPlayPause, playPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(1, notification);

    }

    /**
     * cancelNotification dereferences remoteControl, so it must be called only after playSong has
     * run.
     */
    public void cancelNotification() {
        remoteControl.setState(RemoteControlClient.PLAYSTATE_PAUSED);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // stopForeground(true) also removes the foreground notification. cancelAll clears every
        // notification this app has posted.
        stopForeground(true);
        notificationManager.cancelAll();
        // Resetting the flag makes the next updateNotification go through showNotification again.
        foregroundStarted = false;
    }

    /**
     * Returns null once releasePlayer has run. PlaybackManager checks for that before touching the
     * player.
     */
    public MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    /**
     * Order matters: reset or create, then set the stream type and data source, mark Preparing,
     * set up media controls, and call prepareAsync last. onPrepared then starts playback. On
     * IOException or IllegalStateException the trace is printed and stopAndExit releases the
     * player, so the listener hears that the service stopped.
     */
    public synchronized void playSong(Song song) {
        try {
            prepareMediaPlayer();

            // The stream type must be set before the player is prepared.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(song.getPath());

            audioFocusHelper.requestFocus();

            // Preparing is set before prepareAsync so that onPrepared's switch to Playing follows
            // it.
            this.playbackState = PlaybackState.Preparing;
            PlaybackManager.getInstance().currentSong = song;

            MediaButtonRegistrar.register(audioManager, receiverComponent);

            // The remote control is created and registered only once per service instance and is
            // reused for later songs.
            if (remoteControl == null) {
                Intent remoteControlIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                remoteControlIntent.setComponent(receiverComponent);
                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0,
                        remoteControlIntent, 0);
                remoteControl = new RemoteControl(mediaPendingIntent);
                RemoteControlRegistrar.register(audioManager, remoteControl);
            }

            remoteControl.setState(RemoteControlClient.PLAYSTATE_PLAYING);
            // previous, play, pause, stop and next keys
            remoteControl.setFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                    | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_STOP
                    | RemoteControlClient.FLAG_KEY_MEDIA_NEXT);

            RemoteControl.MetadataEditor metaData = remoteControl.editMetadata(true)
                    .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, song.getArtist())
                    .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, song.getAlbum())
                    .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, song.getTitle());

            // Get a large album image
            Bitmap albumBitmap = artworkLoader.loadMediumBitmap(PlaybackManager.getInstance().currentSong
                    .getAlbumArt());

            // Insert it into the background control interface (100 is the artwork key).
            metaData.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, albumBitmap).apply();

            // This returns at once. Playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            stopAndExit();
        } catch (IOException e) {
            e.printStackTrace();
            stopAndExit();
        }
    }

    /*
     * Pauses mediaPlayer if it's playing.
     */
    public synchronized void pauseIfPlaying() {
        // Assumes a non-null player. PlaybackManager.playOrPause checks for that.
        if (mediaPlayer.isPlaying()) {
            playbackState = PlaybackState.Paused;
            mediaPlayer.pause();
            listener.onSongPaused();
            refreshPlayPauseButton();
        }
    }

    /*
     * Stops and releases mediaPlayer if it's not null.
     */
    public synchronized void stopPlayback() {
        if (mediaPlayer != null) {
            playbackState = PlaybackState.Stopped;
            // The player is stopped before releasePlayer resets and releases it. releasePlayer
            // also notifies the listener.
            mediaPlayer.stop();
            releasePlayer();
        }
    }

    /*
     * Starts mediaPlayer and marks playback as playing.
     */
    public synchronized void resumePlayback() {
        // Starts the player regardless of playbackState. The caller checks only that a player
        // exists.
        requestAudioFocus();
        mediaPlayer.start();
        playbackState = PlaybackState.Playing;
        listener.onSongResumed();
        refreshPlayPauseButton();
    }

    /**
     * Focus is only requested when not already Focused, and only when the helper exists (SDK 8 and
     * later).
     */
    void requestAudioFocus() {
        if (audioFocus != FocusState.Focused && audioFocusHelper != null
                && audioFocusHelper.requestFocus())
            audioFocus = FocusState.Focused;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Gaining focus has no effect on playback or on audioFocus.
     */
    @Override
    public void onFocusGained() {

    }

    /**
     * Losing focus, with or without ducking, neither pauses nor lowers the volume here. It is
     * only recorded, so the next play or resume asks for focus again.
     */
    @Override
    public void onFocusLost(boolean canDuck) {
        audioFocus = canDuck ? FocusState.NoFocusCanDuck : FocusState.NoFocusNoDuck;

    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Returning false means MediaPlayer then calls onCompletion, so an error moves on like a
        // finished song.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Playing is set before start so getPlaybackState reports 0 as soon as the song runs.
        playbackState = PlaybackState.Playing;
        mediaPlayer.start();
        listener.onSongPrepared();
        // This runs after start so isPlaying is true and the pause icon is shown.
        updateNotification();
    }

    /**
     * playbackState stays Playing after completion until the listener starts another song.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        // This is where auto-progress happens
        listener.onSongFinished();

    }

    public int getPlaybackState() {
        // 0 is playing, 1 is paused, and 2 covers Retrieving, Stopped and Preparing.
        // PlaybackManager.resumePlayback treats 2 as "start the current index".
        return (playbackState == PlaybackState.Playing ? 0
                : (playbackState == PlaybackState.Paused ? 1 : 2));
    }

}
