package com.welrifen.core.updater.autodelete;

import com.welrifen.core.feed.Channel;

/**
 * The auto-delete rule shown in a channel's header: a channel keeps as many downloaded episodes as
 * it downloads automatically, so older done episodes may go; with automatic downloads off, none do.
 */
public class AutoDeletePolicy
{
	public static String getPolicyDescription(Channel channel)
	{
		int keep = channel.getMaxEnclosuresToDownload();
		if (keep <= 0)
			return "Off";
		return "Done episodes, keeping the newest " + keep;
	}
}
