/*
 * STUB: stands in for the Flurry Analytics SDK (com.flurry.android.FlurryAgent). The SDK that
 * registries serve lacks onStartSession(Context, String) and onEvent(String), which
 * com.welrifen.core.Flurry calls. This class only logs the session start and each event; it sends
 * nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent
{
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey)
	{
		Log.i(TAG, "Session started for " + context.getPackageName());
	}

	public static void onEvent(String event)
	{
		Log.i(TAG, "Event: " + event);
	}
}
