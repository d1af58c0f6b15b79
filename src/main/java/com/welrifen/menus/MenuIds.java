package com.welrifen.menus;

/**
 * Menu item ids. The items of a feed's context menu (ChannelMenuBuilder, ChannelActions) use ids
 * from MENU_FEED_FIRST to MENU_FEED_LAST, so MenuBuilder.isFeedId can tell them from others.
 */
public interface MenuIds
{
	int MENU_FEED_FIRST = 100;
	int MENU_FEED_LAST = 199;
}
