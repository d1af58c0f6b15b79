package com.welrifen.activity.podcast;

import android.app.Activity;

import com.welrifen.core.feed.Channel;

/** Checks a feed's settings and storage. */
public class ChannelValidateActivity extends Activity
{
	/** The channel being validated, handed over before the screen starts. */
	private static Channel channel = null;

	public static void cleanUp()
	{
		channel = null;
	}
}
