package com.welrifen.activity.flurry;

import android.app.Activity;
import android.os.Bundle;

import com.welrifen.core.Flurry;
import com.welrifen.core.WelriFenApp;
import com.welrifen.themes.Themes;

/**
 * Base of the themed plain activities: applies the app theme, starts the analytics session and
 * reports itself as the current activity when it comes to the front.
 */
public class FlurryActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Before super.onCreate, so the views are created with the app theme.
		Themes.Misc.applyTheme(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Flurry.init(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		WelriFenApp.getInstance().setCurrentActivity(this);
	}
}
