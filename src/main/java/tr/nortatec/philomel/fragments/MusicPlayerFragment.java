/*
 * Drives the now-playing UI: a mini panel and a large panel that setPanelOffset cross-fades as the
 * sliding panel moves. Title, artist, play state, progress and album art are pulled from
 * PlaybackManager's static state by updateMiniPlayer and updateLargePlayer. Those two run on
 * resume and whenever an UPDATE_SONG event arrives. The fragment receives EventBus NamedId events
 * only between onStart and onStop, and its handlers use the view fields set in onCreateView. The
 * repeat and shuffle buttons start from the REPEAT_MODE and IS_SHUFFLE values in the PHILOMEL_DATA
 * preferences.
 */
package tr.nortatec.philomel.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Transformation;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.activities.MainActivity;
import tr.nortatec.philomel.event.NamedId;
import tr.nortatec.philomel.services.PlaybackManager;
import tr.nortatec.philomel.utils.AlbumArtTransform;
import tr.nortatec.philomel.utils.MediaUtils;
import tr.nortatec.philomelbuttons.buttons.MiniPlayPauseButton;
import tr.nortatec.philomelbuttons.buttons.NextPreviousButton;
import tr.nortatec.philomelbuttons.buttons.PlayPauseSeekButton;
import tr.nortatec.philomelbuttons.buttons.RepeatButton;
import tr.nortatec.philomelbuttons.buttons.ShuffleButton;
import tr.nortatec.philomelbuttons.textviews.FontTextView;

public class MusicPlayerFragment extends android.support.v4.app.Fragment {
	
	/**
	 * Static, so shared by all instances. It is set true in onResume() and false in onPause().
	 */
	public static boolean isResumed = false;
	
	private RelativeLayout miniPanel;
	private ImageView albumArt;
	private FontTextView largeTitle;
	private FontTextView largeArtist;
	TextView playedTime;
	TextView totalDuration;
	
	private LinearLayout largePanel;
	private TextView miniTitle;
	private TextView miniArtist;
	
	PlayPauseSeekButton seekButton;
	MiniPlayPauseButton miniPlayPauseButton;
	
	private NextPreviousButton nextButton;
	private NextPreviousButton previousButton;
		
	RepeatButton repeatButton;
	ShuffleButton shuffleButton;
	/**
	 * new Handler() binds to the looper of the thread that creates the fragment, and progress
	 * updates are posted through it.
	 */
	Handler handler = new Handler();
	/**
	 * One listener instance is shared by the next and previous buttons.
	 */
	View.OnClickListener clickListener = new NextPreviousClickListener(this);
	
	/**
	 * Song duration in milliseconds, cached by updateLargePlayer for computing progress
	 * percentages.
	 */
	int totalMillis;
	int currentPosition;
	Runnable progressUpdater = new ProgressUpdater(this);
	
	Transformation imageLoader;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * Lets onResume tell the first resume apart from later ones.
	 */
	private boolean firstResumeDone = false;
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Registered here and unregistered in onStop. EventBus throws if the same subscriber
		// registers twice, so these two calls must stay paired.
		org.greenrobot.eventbus.EventBus.getDefault().register(this);
		
		prefs = k().getSharedPreferences("PHILOMEL_DATA", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		imageLoader = new com.makeramen.roundedimageview.RoundedTransformationBuilder().oval(true).build();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_music_player, container, false);

		miniPanel = (RelativeLayout) rootView.findViewById(R.id.music_player_mini);
		
		miniTitle =  (TextView) miniPanel.findViewById(R.id.text_song_title);
		miniArtist = (TextView) miniPanel.findViewById(R.id.text_artist);
		
		largePanel = (LinearLayout) rootView.findViewById(R.id.music_player_large);	
		
		albumArt = (ImageView) largePanel.findViewById(R.id.imageView_album_art);
		
		largeTitle = (FontTextView) largePanel.findViewById(R.id.text_large_title);
		largeArtist = (FontTextView) largePanel.findViewById(R.id.text_large_artist);
		
		playedTime = (TextView) largePanel.findViewById(R.id.text_played_time);
		totalDuration = (TextView) largePanel.findViewById(R.id.text_total_duration);
		
		repeatButton = (RepeatButton) largePanel.findViewById(R.id.repeat_button);
		shuffleButton = (ShuffleButton) largePanel.findViewById(R.id.shuffle_button);
		
        nextButton = (NextPreviousButton) largePanel.findViewById(R.id.button_next);
        previousButton = (NextPreviousButton) largePanel.findViewById(R.id.button_previous);
        
        nextButton.setOnClickListener(clickListener);
        previousButton.setOnClickListener(clickListener);
        
		repeatButton.setRepeatModeChangeListener(new RepeatModeChangeListener(this));
		shuffleButton.setShuffleChangeListener(new ShuffleModeListener(this));
		
		// A local lookup is needed because onCreateView runs before onStart, so the prefs field
		// can still be unset here.
		SharedPreferences prefs = k().getSharedPreferences("PHILOMEL_DATA", Context.MODE_PRIVATE);
		// When nothing is saved, the defaults are repeat mode 0 and shuffle off.
		repeatButton.setRepeatMode(prefs.getInt("REPEAT_MODE", 0));
		shuffleButton.setShuffle(prefs.getBoolean("IS_SHUFFLE", false));
		
		seekButton = (PlayPauseSeekButton) rootView.findViewById(R.id.seekArc);
		
		seekButton.setOnPlayPauseSeekButtonChangeListener(new PlayPauseSeekListener(this));
		
		miniPlayPauseButton = (MiniPlayPauseButton) miniPanel.findViewById(R.id.button_mini_play_pause);
		
		miniPlayPauseButton.setOnMiniPlayPauseButtonChangeListener(new MiniPlayPauseListener(this));
		
		return rootView;
	}
	
	
	/**
	 * With EventBus's default thread mode this runs on the posting thread, and it touches views,
	 * so events must be posted from the main thread.
	 */
	@org.greenrobot.eventbus.Subscribe
	public void onMessageEvent(NamedId events) {
				
		// Names are compared with equals, so an unknown name does nothing and a null name throws.
		if (events.name.equals("MUSIC_SERVICE_STOPPED")) {
			
			((MainActivity) k()).slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
		}
		else if (events.name.equals("UPDATE_SONG")) {
					
			updateMiniPlayer();
			updateLargePlayer();
		}
		else if (events.name.equals("UPDATE_SONG_LIST")) {
					
		}
		else if (events.name.equals("SONG_PAUSED")) {
			
			// This true matches what the update methods set for any status other than 0, and
			// SONG_RESUMED's false matches status 0.
			seekButton.setPlayState(true);
			miniPlayPauseButton.setPlayState(true);
		}
		else if (events.name.equals("SONG_RESUMED")) {
			
			seekButton.setPlayState(false);
			miniPlayPauseButton.setPlayState(false);
			// Restarts the progress updates 100 ms later.
			handler.postDelayed(progressUpdater, 100);
		}
	}
	
	/**
	 * At an offset of 0.25 the mini panel gets alpha 0.75 and the large panel 0.25. At 1 only the
	 * large panel shows.
	 */
	public void setPanelOffset (float slideOffset) {
		miniPanel.setAlpha(1 - slideOffset);
		largePanel.setAlpha(slideOffset);
	}
	
	private void updateMiniPlayer() {
		
		miniTitle.setText(PlaybackManager.getCurrentSong().getTitle());
		miniArtist.setText(PlaybackManager.getCurrentSong().getArtist());
		
		if (PlaybackManager.getPlayerStatus() == 0) {
			miniPlayPauseButton.setPlayState(false);
		}
		else {
			miniPlayPauseButton.setPlayState(true);
		}
			
		// A new song reveals a hidden panel in its collapsed state, but leaves an expanded or
		// collapsed panel as it is.
		if (!((MainActivity) k()).slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
			((MainActivity) k()).slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
	}
	
	private void updateLargePlayer() 
	{
		totalMillis = PlaybackManager.getCurrentSong().getDuration();
		
		largeTitle.setText(PlaybackManager.getCurrentSong().getTitle());
		largeArtist.setText(PlaybackManager.getCurrentSong().getArtist());
		
		// Reset to 00:00 first; only status 1 overwrites it with the real position.
		playedTime.setText("00:00");
		totalDuration.setText(MediaUtils.formatDuration(PlaybackManager.getCurrentSong().getDuration()));
		
		if (PlaybackManager.getPlayerStatus() == 0) {
			seekButton.setPlayState(false);
		}
		else {
			seekButton.setPlayState(true);
		}
		
		if (PlaybackManager.getPlayerStatus() == 1) 
		{		
			playedTime.setText(MediaUtils.formatDuration(PlaybackManager.getPosition()));
			
			// Example: position 90,000 of 180,000 ms gives 50, which is applied to both the large
			// and the mini progress.
			int perc = MediaUtils.playedPercent(PlaybackManager.getPosition(), totalMillis);
			
			seekButton.setProgress(perc);
			miniPlayPauseButton.setProgress(perc);
		}
		
		// Schedules the progress updater 100 ms later on every refresh, whatever the status.
		handler.postDelayed(progressUpdater, 100);
			
		// Sets the album art
		com.squareup.picasso.Picasso.with(getContext()).load(PlaybackManager.getCurrentSong().getAlbumArt())
			.fit()
			.placeholder(R.drawable.no_image_large)
			.transform(new AlbumArtTransform())
			.into(albumArt);		
	}
	
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		isResumed = true;
		
		PlaybackManager.onIdle();
		
		// With status 2, resumes after the first reset progress to 0, while the first resume
		// changes nothing. Any other status refreshes both players.
		if (PlaybackManager.getPlayerStatus() == 2 && firstResumeDone)
		{
			miniPlayPauseButton.setPlayState(true);
			seekButton.setPlayState(true);
			
			seekButton.setProgress(0);
			miniPlayPauseButton.setProgress(0);
		}
		else if (PlaybackManager.getPlayerStatus() != 2) 
		{
			updateMiniPlayer();
			updateLargePlayer();
		}
		
		// Set after the checks so that the first resume is seen as the first.
		firstResumeDone = true;
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		
		isResumed = false;
		
		PlaybackManager.unbindService();
	}
	
	
	@Override
	public void onStop() 
	{
		// Unregisters before super.onStop, mirroring the registration after super.onStart.
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		super.onStop();
	}
}
