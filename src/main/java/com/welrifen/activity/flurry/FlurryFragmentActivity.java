package com.welrifen.activity.flurry;

import android.support.v4.app.FragmentActivity;

import com.welrifen.core.Flurry;
import com.welrifen.core.WelriFenApp;

/**
 * Base of the activities that host fragments. The lifecycle methods stay protected, because the
 * subclasses override them as protected.
 */
public class FlurryFragmentActivity extends FragmentActivity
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
