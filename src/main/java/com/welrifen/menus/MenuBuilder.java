package com.welrifen.menus;

import android.view.MenuItem;

public class MenuBuilder
{
	/** Whether the item belongs to a feed's context menu. */
	public static boolean isFeedId(MenuItem item)
	{
		int id = item.getItemId();
		return id >= MenuIds.MENU_FEED_FIRST && id <= MenuIds.MENU_FEED_LAST;
	}
}
