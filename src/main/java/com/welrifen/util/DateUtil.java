package com.welrifen.util;

public class DateUtil
{
	/** Seconds as H:MM:SS, or M:SS under an hour. */
	public static String formatTime(long seconds)
	{
		long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
		return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s);
	}
}
