package com.welrifen.mediaplayer.headset;

import android.app.Activity;
import android.content.Context;

import com.welrifen.activity.tabs.TabAdapter;
import com.welrifen.activity.tabs.Tabs;

/**
 * A launch of the main screen caused by a headset plug (its intent carries EXTRA_HEADSET_PLUG_LAUNCH)
 * opens the AUDIO tab, once.
 */
public class HeadsetPlugLauncher
{
	public static final String EXTRA_HEADSET_PLUG_LAUNCH = "headset_plug_launch";

	/** Returns whether it opened the tab; the extra is then consumed. */
	public static boolean launchConnectScreen(Tabs tabs)
	{
		Context context = tabs.getViewPager().getContext();
		if (!(context instanceof Activity))
			return false;
		Activity activity = (Activity) context;
		if (!activity.getIntent().getBooleanExtra(EXTRA_HEADSET_PLUG_LAUNCH, false))
			return false;
		activity.getIntent().removeExtra(EXTRA_HEADSET_PLUG_LAUNCH);
		tabs.getViewPager().setCurrentItem(TabAdapter.TAB_AUDIO);
		return true;
	}
}
