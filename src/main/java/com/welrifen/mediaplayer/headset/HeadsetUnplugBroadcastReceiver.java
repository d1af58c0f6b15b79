package com.welrifen.mediaplayer.headset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.observers.Observers;
import com.welrifen.util.LOG;

/**
 * Receives AudioManager.ACTION_AUDIO_BECOMING_NOISY (a headset was pulled out): pauses playback so it
 * does not go on through the speaker, and tells its observers.
 */
public class HeadsetUnplugBroadcastReceiver extends BroadcastReceiver
{
	private static final Observers<String> observers = new Observers<String>("Headset unplug");

	public static Observers<String> getObservers()
	{
		return observers;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (!AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()))
			return;
		LOG.i(this, "Audio becoming noisy, pausing");
		MediaPlayerController.instance().pause();
		observers.notifyObservers(intent.getAction());
	}
}
