package com.welrifen.activity.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * The settings (res/xml/preferences.xml), kept in the default shared preferences. The main screen
 * applies them when this returns (request code NavigationDrawer.REQUEST_SETTINGS).
 */
public class SettingsActivity extends PreferenceActivity
{
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
