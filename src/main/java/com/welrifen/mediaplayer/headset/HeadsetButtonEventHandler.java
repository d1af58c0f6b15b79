package com.welrifen.mediaplayer.headset;

import android.view.KeyEvent;

import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.observers.Observers;

/**
 * Handles a headset's play/pause button (delivered through the media session): each press toggles
 * playback and is told to the observers.
 */
public class HeadsetButtonEventHandler
{
	private static final Observers<KeyEvent> observers = new Observers<KeyEvent>("Headset button");

	public static Observers<KeyEvent> getObservers()
	{
		return observers;
	}

	/** Returns whether the key is a play/pause key; only its first key-down acts. */
	public static boolean handle(KeyEvent event)
	{
		if (event.getKeyCode() != KeyEvent.KEYCODE_HEADSETHOOK && event.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
			return false;
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
		{
			MediaPlayerController.instance().playOrPauseCurrent();
			observers.notifyObservers(event);
		}
		return true;
	}
}
