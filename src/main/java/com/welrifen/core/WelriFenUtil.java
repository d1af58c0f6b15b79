/*
 * Redirects to the root ChannelListActivity when it is not initialized. It finishes the calling
 * activity and returns true so the caller can stop its own setup.
 */
package com.welrifen.core;

import android.app.Activity;
import android.content.Intent;

import com.welrifen.activity.podcast.ChannelListActivity;
import com.welrifen.util.LOG;

public class WelriFenUtil
{
	public static boolean forceRootActivity(Activity activity)
	{
		boolean result = false;
		if (!ChannelListActivity.isInitialized())
		{
			LOG.w(WelriFenUtil.class, "Trying to start " + activity.getClass().getSimpleName() + " when root activity is not initialized");
			activity.startActivity(new Intent(activity,ChannelListActivity.class));
		    activity.finish();
		    result = true;
		}
		return result;
	}
}
