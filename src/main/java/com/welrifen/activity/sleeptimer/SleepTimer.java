package com.welrifen.activity.sleeptimer;

import android.os.Handler;
import android.os.Looper;

import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.util.LOG;

import java.util.Calendar;

/**
 * Pauses playback when the time set runs out. Use it from the main thread.
 */
public class SleepTimer
{
	public static final int DEFAULT_MINUTES = 30;

	private static Handler handler;
	private static volatile Calendar alarm;

	private static final Runnable pauseWhenDue = () -> {
		alarm = null;
		LOG.i(SleepTimer.class, "Sleep timer due, pausing");
		MediaPlayerController.instance().pause();
	};

	/** Replaces any timer set before. */
	public static void set(int minutes)
	{
		cancel();
		long delay = minutes * 60000L;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis() + delay);
		alarm = calendar;
		handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(pauseWhenDue, delay);
	}

	public static void cancel()
	{
		if (handler != null)
			handler.removeCallbacks(pauseWhenDue);
		alarm = null;
	}

	/** When the timer is due, or null when none is set. */
	public static Calendar getCurrentAlarmCalendar()
	{
		Calendar calendar = alarm;
		return calendar == null ? null : (Calendar) calendar.clone();
	}
}
