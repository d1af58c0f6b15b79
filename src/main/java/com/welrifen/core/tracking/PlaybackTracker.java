package com.welrifen.core.tracking;

import android.os.SystemClock;

import com.welrifen.core.item.Item;
import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.observers.Observer;
import com.welrifen.observers.Observers;
import com.welrifen.util.LOG;

/**
 * Logs how long each stretch of playback lasted, and the total played since the app started.
 */
public class PlaybackTracker
{
	private static long startedAt = -1;
	private static long totalMillis = 0;

	private static final Observer observer = event -> {
		long now = SystemClock.elapsedRealtime();
		if (event.getPayload() == MediaPlayerController.PlayState.PLAYING)
		{
			if (startedAt < 0)
				startedAt = now;
		}
		else if (startedAt >= 0)
		{
			totalMillis += now - startedAt;
			Item item = MediaPlayerController.instance().getCurrentItem();
			LOG.i(PlaybackTracker.class, "Played " + (now - startedAt) / 1000 + " s of "
					+ (item == null ? "?" : item.getTitleForDisplay()) + ", " + totalMillis / 1000 + " s in all");
			startedAt = -1;
		}
	};

	/** Adds the tracker (once) to the player's play-state observers. */
	public static void registerObserver(Observers<MediaPlayerController.PlayState> playStateObservers)
	{
		playStateObservers.add(observer);
	}
}
