package com.welrifen.core.parsers;

import com.welrifen.util.DateUtil;

/**
 * Cleans feed values that feeds write in different ways.
 */
public class FieldSanitizer
{
	private static final int MAX_DIGITS = 9;

	/**
	 * An itunes:duration ("3600", "62:03", "1:02:03") as H:MM:SS, or M:SS under an hour; "" when it
	 * is not seconds, M:SS or H:MM:SS.
	 */
	public static String sanitizeDuration(String duration)
	{
		if (duration == null)
			return "";
		String[] parts = duration.trim().split(":", -1);
		if (parts.length > 3)
			return "";
		long seconds = 0;
		for (String part : parts)
		{
			if (part.length() == 0 || part.length() > MAX_DIGITS || !part.matches("[0-9]+"))
				return "";
			seconds = seconds * 60 + Long.parseLong(part);
		}
		return DateUtil.formatTime(seconds);
	}
}
