/*
 * Typed getters and setters that all go through prefs, so every key lives in one store.
 */
package com.welrifen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application's preferences: the default shared preferences, the store that the settings screen uses.
 */
public class PreferenceUtil
{
	private static SharedPreferences prefs(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getApplicationPreference(Context context, String key, String defaultValue)
	{
		// The default is returned when the key is absent. A key that holds another type throws
		// ClassCastException.
		return prefs(context).getString(key, defaultValue);
	}

	public static boolean getApplicationPreference(Context context, String key, boolean defaultValue)
	{
		return prefs(context).getBoolean(key, defaultValue);
	}

	public static void saveApplicationPreference(Context context, String key, String value)
	{
		// apply writes to disk in the background and returns at once, and a read right after it
		// already sees the new value.
		prefs(context).edit().putString(key, value).apply();
	}

	public static void saveApplicationPreference(Context context, String key, boolean value)
	{
		prefs(context).edit().putBoolean(key, value).apply();
	}
}
