package com.welrifen.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welrifen.activity.playlist.audio.AudioPlaylistManager;
import com.welrifen.core.RssManager;
import com.welrifen.core.item.Item;
import com.welrifen.mediaplayer.headset.HeadsetButtonEventHandler;
import com.welrifen.mediaplayer.layout.MediaPlayerActionButtonFactory.ActionButton;
import com.welrifen.observers.Observers;
import com.welrifen.util.ApiCompatibility;
import com.welrifen.util.LOG;
import com.torvenex.android.applications.welrifen.v1_0.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The app's audio player, built on android.media.MediaPlayer. Items play from their downloaded file,
 * or else from the enclosure URL. Call it from the main thread.
 */
public class MediaPlayerController
{
	public enum PlayState
	{
		PLAYING, PAUSED, STOPPED
	}

	public static final int REWIND_MS = 15000;
	public static final int FAST_FORWARD_MS = 30000;

	private static final MediaPlayerController instance = new MediaPlayerController();

	private final Observers<Item> currentItemObservers = new Observers<Item>("Current item");
	private final Observers<PlayState> playStateObservers = new Observers<PlayState>("Play state");
	private final MediaSessionAdapter mediaSessionAdapter = new MediaSessionAdapter();
	private MediaPlayer mediaPlayer;
	private Item currentItem;
	private boolean prepared;
	private boolean startWhenPrepared;
	private WeakReference<Button> playPauseButton = new WeakReference<Button>(null);

	public static MediaPlayerController instance()
	{
		return instance;
	}

	public Item getCurrentItem()
	{
		return currentItem;
	}

	/** Told the new current item (or null) when it changes. */
	public Observers<Item> getCurrentItemObservers()
	{
		return currentItemObservers;
	}

	/** Told the PlayState whenever playback starts, pauses or stops. */
	public Observers<PlayState> getPlayStateObservers()
	{
		return playStateObservers;
	}

	public MediaSessionAdapter getMediaSessionAdapter()
	{
		return mediaSessionAdapter;
	}

	public boolean isPlaying()
	{
		return prepared && mediaPlayer.isPlaying();
	}

	/** Pauses when playing; otherwise plays the current item, or else the audio playlist's first. */
	public void playOrPauseCurrent()
	{
		if (isPlaying() || startWhenPrepared)
			pause();
		else if (currentItem != null && prepared)
			start();
		else
		{
			List<Item> playlist = AudioPlaylistManager.getInstance().getPlaylist();
			Item item = currentItem != null ? currentItem : playlist.isEmpty() ? null : playlist.get(0);
			if (item == null)
				LOG.i(this, "Nothing to play");
			else
				load(item);
		}
	}

	public void pause()
	{
		startWhenPrepared = false;
		if (isPlaying())
		{
			mediaPlayer.pause();
			setPlayState(PlayState.PAUSED);
		}
	}

	public void rewind()
	{
		seekBy(-REWIND_MS);
	}

	public void fastForward()
	{
		seekBy(FAST_FORWARD_MS);
	}

	/**
	 * Stops the current item and marks it done; when next is true, the item after it in the audio
	 * playlist plays.
	 */
	public void finishPlay(boolean next)
	{
		Item finished = currentItem;
		if (finished == null)
			return;
		// Looked up before the done item leaves the playlist.
		Item nextItem = next ? AudioPlaylistManager.getInstance().getCurrentPlaylist().getNext(finished) : null;
		if (mediaPlayer != null)
			mediaPlayer.reset();
		prepared = false;
		startWhenPrepared = false;
		setPlayState(PlayState.STOPPED);
		RssManager.setConsumed(finished, Item.ConsumedStates.DONE, true);
		AudioPlaylistManager.getInstance().updatePlaylist();
		if (nextItem == null)
			setCurrentItem(null);
		else
			load(nextItem);
	}

	/**
	 * Binds the media player strip in the view (see MediaPlayerLayout): its play/pause button and one
	 * button per action button. A view without the strip is left alone.
	 */
	public void wireUpMediaPlayerButtons(Activity activity, View view, List<ActionButton> actionButtons)
	{
		View strip = view == null ? null : view.findViewById(R.id.mediaPlayerStrip);
		if (strip == null)
			return;
		Button button = (Button) strip.findViewById(R.id.buttonMediaPlayerPlayPause);
		button.setOnClickListener(v -> playOrPauseCurrent());
		playPauseButton = new WeakReference<Button>(button);
		updatePlayPauseButton();
		ViewGroup container = (ViewGroup) strip.findViewById(R.id.layoutMediaPlayerActionButtons);
		container.removeAllViews();
		for (ActionButton actionButton : actionButtons)
		{
			Button b = new Button(activity);
			b.setText(actionButton.label);
			b.setOnClickListener(actionButton.onClickListener);
			container.addView(b);
		}
	}

	private void seekBy(int ms)
	{
		if (prepared)
			mediaPlayer.seekTo(Math.max(0, Math.min(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition() + ms)));
	}

	private void start()
	{
		mediaPlayer.start();
		setPlayState(PlayState.PLAYING);
	}

	/** Makes the item current and prepares it in a fresh player; it starts once prepared. */
	private void load(Item item)
	{
		if (mediaPlayer != null)
			mediaPlayer.release();
		prepared = false;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(mp -> {
			prepared = true;
			if (startWhenPrepared)
			{
				startWhenPrepared = false;
				start();
			}
		});
		mediaPlayer.setOnCompletionListener(mp -> finishPlay(true));
		mediaPlayer.setOnErrorListener((mp, what, extra) -> {
			LOG.e(this, "Playback error " + what + "/" + extra);
			prepared = startWhenPrepared = false;
			setPlayState(PlayState.STOPPED);
			return true;
		});
		setCurrentItem(item);
		try
		{
			mediaPlayer.setDataSource(item.isDownloaded() ? item.getEnclosureFile().getPath() : item.getEnclosureUrl());
			startWhenPrepared = true;
			mediaPlayer.prepareAsync();
		}
		catch (IOException | RuntimeException e)
		{
			LOG.e(this, "Cannot play " + item.getEnclosureUrl(), e);
		}
	}

	private void setCurrentItem(Item item)
	{
		if (item != currentItem)
		{
			currentItem = item;
			currentItemObservers.notifyObservers(item);
		}
	}

	private void setPlayState(PlayState state)
	{
		updatePlayPauseButton();
		playStateObservers.notifyObservers(state);
	}

	private void updatePlayPauseButton()
	{
		Button button = playPauseButton.get();
		if (button != null)
			button.setText(isPlaying() ? "Pause" : "Play");
	}

	/** Lets media buttons (headsets, lock screen) reach the player through a MediaSession. */
	public static class MediaSessionAdapter
	{
		private MediaSession mediaSession;

		public void setMediaSessionActive(Context context)
		{
			if (!ApiCompatibility.isVersionAtLeast(21))
				return;
			if (mediaSession == null)
			{
				mediaSession = new MediaSession(context, "WelriFen");
				mediaSession.setCallback(new MediaSession.Callback()
				{
					@Override
					public boolean onMediaButtonEvent(Intent intent)
					{
						KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
						return event != null && HeadsetButtonEventHandler.handle(event);
					}
				});
			}
			mediaSession.setActive(true);
		}
	}
}
