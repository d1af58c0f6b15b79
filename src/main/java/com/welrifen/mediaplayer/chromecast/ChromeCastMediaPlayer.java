package com.welrifen.mediaplayer.chromecast;

import android.app.Activity;
import android.view.KeyEvent;

import com.welrifen.util.LOG;

/**
 * STAND-IN for Chromecast playback, which needs the Google Cast services. It behaves as when no
 * cast device is present: playback stays local and volume keys stay with the phone.
 */
public class ChromeCastMediaPlayer
{
	public static void init(Activity activity)
	{
		LOG.i(ChromeCastMediaPlayer.class, "No cast device present, playing locally");
	}

	/** False: with no cast session the volume keys keep their normal meaning. */
	public static boolean onDispatchVolumeKeyEvent(KeyEvent event)
	{
		return false;
	}
}
