/*
 * Wraps the Flurry analytics agent behind static state shared by every caller. init reads the API
 * key from a raw properties resource, logs part of it and starts a Flurry session. onEvent
 * forwards an event name only while tracking is enabled. The enabled flag starts false and changes
 * only through setEnabled, which also saves the choice as an application preference that this
 * class never reads back. The string constants are the event names callers pass to onEvent.
 */
package com.welrifen.core;

import android.content.Context;

import com.welrifen.util.LOG;
import com.welrifen.util.PreferenceUtil;
import com.flurry.android.FlurryAgent;
import com.torvenex.android.applications.welrifen.v1_0.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Flurry
{
	/**
	 * Becomes true only at the end of a completed init, so later init calls skip reloading the key
	 * and starting another session.
	 */
	private static boolean initialized = false;
	private static boolean enabled = false;
	/**
	 * Holds "Unknown" until init replaces it with the loaded property.
	 */
	private static String apikey = "Unknown";
	
	public final static String EVENT_BILLING_PURCHASE_START = "Billing purchase start";
	public final static String EVENT_BILLING_PURCHASE_SUCCESS = "Billing purchase success";
	public final static String EVENT_BILLING_PURCHASE_FAILURE = "Billing purchase failure";
	public final static String EVENT_BILLING_SERVICE_NOT_CONNECTED = "Billing service not connected";
	
	public final static String EVENT_FEEDS_UPDATED = "Feed update loop started";

	public final static String EVENT_FEED_UPDATE = "Feed update";
	public final static String EVENT_FEED_UPDATE_GUID = "Feed update guid";
	public final static String EVENT_FEED_UPDATE_FAILURE = "Feed update failure";
	public final static String EVENT_FEED_UPDATE_SUCCESS = "Feed update success";
	
	public final static String EVENT_PARSE_FEED_FIRST_TRY = "Parse feed first try";
	public final static String EVENT_PARSE_FEED_SECOND_TRY = "Parse feed second try (repair)";

	public final static String EVENT_STORAGE_DIRECTORY_EACCES = "Storage directory EACCES";

	public final static String EVENT_SKIPPING_DELETE_OF_CURRENT_EPISODE = "Skipping delete of current episode";
	

	public final static String EVENT_FILE_DOWNLOAD = "Download loop started";
	public final static String EVENT_DOWNLOAD_ITEM_SUCCESS = "Download item success";
	public final static String EVENT_DOWNLOAD_ITEM_FAILURE = "Download item failure";

	public final static String EVENT_PLAY_VIDEO_INTERNAL_LOCAL = "Play video internal local";
	public final static String EVENT_PLAY_VIDEO_EXTERNAL_LOCAL = "Play video external local";
	public final static String EVENT_PLAY_VIDEO_EXTERNAL_STREAM = "Play video external stream";

	public final static String EVENT_PLAY_AUDIO_EXTERNAL_LOCAL = "Play audio external local";
	public final static String EVENT_PLAY_AUDIO_INTERNAL_STREAM = "Play audio internal stream";
	public final static String EVENT_PLAY_CHROMECAST = "Play Chromecast";

	public final static String EVENT_FULL_FETCH_ENABLED = "Full fetch enabled";
	public final static String EVENT_FULL_FETCH_DISABLED = "Full fetch disabled";

	public final static String EVENT_THEME_DARK = "Theme - dark";
	public final static String EVENT_THEME_LIGHT = "Theme - light";
	
	public final static String EVENT_NEVER_HAPPEN_PLAY_PAUSE_RSSMAN_NOT_INITIALIZED = "Never happens, play/pause when RssManager not initialized";
	public final static String EVENT_NEVER_HAPPEN_NULL_VIEW_IN_HEADER = "Never happen, view is null when wiring header";
	public final static String EVENT_NEVER_HAPPEN_ISSUE_1249 = "Can remove if it never happens";

	
	public static void setEnabled(Context context, boolean on)
	{
		// Updates the in-memory flag that onEvent checks and persists the choice; isEnabled
		// reports only the in-memory value.
		enabled = on;
		PreferenceUtil.saveApplicationPreference(context, "preference_flurry_tracking", on);
	}
	
	public static boolean isEnabled()
	{
		return enabled;
	}
	
	public static String getApiKey()
	{
		return apikey;
	}

	public static void init(Context context)
	{
		if (!initialized)
		{
			// The stream is closed in the finally block whether load succeeds or throws.
			InputStream is = context.getResources().openRawResource(R.raw.flurry);
			Properties props = new Properties();
			
			try
			{
				props.load(is);
			}
			catch (IOException e)
			{
				// A load failure is only logged; init goes on with whatever properties were read.
				LOG.e(Flurry.class,"Loading flurry api key", e);
			}
			finally
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					// A failed close loses nothing that was loaded.
				}
			}
			
			apikey = props.getProperty("api.key");

			// Logs only the last four characters of the key, so a key of "abcd1234" appears as
			// "1234".
			LOG.i("WelriFen","Initialized flurry api key: " + apikey.substring(apikey.length() - 4));
			FlurryAgent.onStartSession(context, apikey);
			initialized = true;
		}
	}
	
	public static void onEvent(String event)
	{
		// While disabled, events are dropped rather than queued, so nothing is sent later when
		// tracking is turned on.
		if (enabled)
			FlurryAgent.onEvent(event);
	}
}
