/*
 * Stores the new state in HeadsetState before telling the observers, so an observer that reads
 * HeadsetState sees the new value; only a fresh plug starts the main screen.
 */
package com.welrifen.mediaplayer.headset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrifen.activity.podcast.ChannelListActivity;
import com.welrifen.observers.Observers;

/**
 * Receives Intent.ACTION_HEADSET_PLUG (extra "state": 1 plugged, 0 unplugged), keeps HeadsetState
 * current and tells its observers the new state; a plug opens the main screen's AUDIO tab (HeadsetPlugLauncher).
 */
public class HeadsetPlugBroadcastReceiver extends BroadcastReceiver
{
	private static final Observers<HeadsetState.ConnectedState> observers = new Observers<HeadsetState.ConnectedState>("Headset plug");

	public static Observers<HeadsetState.ConnectedState> getObservers()
	{
		return observers;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()))
			return;
		// A missing extra reads as 0, so any value other than 1 counts as unplugged.
		HeadsetState.ConnectedState state = intent.getIntExtra("state", 0) == 1 ? HeadsetState.ConnectedState.PLUGGED
				: HeadsetState.ConnectedState.UNPLUGGED;
		HeadsetState.setState(state);
		observers.notifyObservers(state);
		// A sticky broadcast replayed on registration reports the current state rather than a new
		// plug, so it opens no screen; NEW_TASK lets a context that is not an activity start one.
		if (state == HeadsetState.ConnectedState.PLUGGED && !isInitialStickyBroadcast())
			context.startActivity(new Intent(context, ChannelListActivity.class).putExtra(HeadsetPlugLauncher.EXTRA_HEADSET_PLUG_LAUNCH, true)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
