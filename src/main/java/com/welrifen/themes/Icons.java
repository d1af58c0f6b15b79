/*
 * Maps the icon enums to drawable resource ids.
 */
package com.welrifen.themes;

import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * Maps the app's named icons to drawables.
 */
public class Icons
{
	public enum Icon
	{
		FEED_OPTIONS, THREE_BARS, BACK
	}

	public enum EpisodeIcon
	{
		SHOW
	}

	public static int getId(Icon icon)
	{
		switch (icon)
		{
			case FEED_OPTIONS:
				return R.drawable.ic_feed_options;
			case THREE_BARS:
				return R.drawable.ic_three_bars;
			case BACK:
				return R.drawable.ic_back;
			default:
				// Reached only if a constant is added to Icon without a case here.
				throw new IllegalArgumentException("No drawable for icon " + icon);
		}
	}

	public static int getEpisodeId(EpisodeIcon icon)
	{
		// Every EpisodeIcon gets the same drawable, since the argument is not read.
		return R.drawable.ic_episode_show;
	}
}
