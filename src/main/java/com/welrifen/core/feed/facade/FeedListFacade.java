package com.welrifen.core.feed.facade;

import com.welrifen.core.feed.ChannelMenuBuilder;

/** What the feed list is built with: the builder of its rows' context menus. */
public class FeedListFacade
{
	private static final ChannelMenuBuilder provider = new ChannelMenuBuilder();

	public static ChannelMenuBuilder getProvider()
	{
		return provider;
	}
}
