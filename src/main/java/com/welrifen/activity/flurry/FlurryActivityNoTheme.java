package com.welrifen.activity.flurry;

import android.app.Activity;

import com.welrifen.core.Flurry;
import com.welrifen.core.WelriFenApp;

/**
 * Like FlurryActivity, but keeps the theme the manifest gives the activity.
 */
public class FlurryActivityNoTheme extends Activity
{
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
