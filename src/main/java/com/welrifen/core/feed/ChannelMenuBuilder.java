package com.welrifen.core.feed;

import android.view.ContextMenu;

/**
 * Builds a feed's context menu (ids from ChannelActions, within the feed menu id range) and
 * remembers the feed it was built for.
 */
public class ChannelMenuBuilder
{
	/** The feed of the context menu built last; ChannelListFragment acts on it. */
	public static Channel channelSelectedInContextMenu = null;

	public void build(ContextMenu menu, Channel channel)
	{
		channelSelectedInContextMenu = channel;
		menu.setHeaderTitle(channel.getTitleOrNickname());
		menu.add(0, ChannelActions.MENU_FEED_REFRESH, 0, "Refresh");
		menu.add(0, ChannelActions.MENU_FEED_OPTIONS, 1, "Feed options");
	}
}
