package com.welrifen.mediaplayer.video;

import android.app.Activity;

import com.welrifen.core.item.Item;

/** Plays a video item in the app. */
public class VideoViewActivity extends Activity
{
	/** The item playing, handed over before the screen starts. */
	private static Item item = null;

	public static void cleanUp()
	{
		item = null;
	}
}
