package com.welrifen.core.downloadqueue;

import android.app.Activity;
import android.view.View;

/** Shows the download queue. */
public class DownloadQueueActivity extends Activity
{
	/** The screen's view, static so a download callback can see whether the screen is gone. */
	private static View view = null;

	public static void cleanUp()
	{
		view = null;
	}
}
