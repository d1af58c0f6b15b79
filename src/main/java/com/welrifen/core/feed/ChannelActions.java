package com.welrifen.core.feed;

import android.app.Activity;
import android.content.Intent;

import com.welrifen.activity.feed.edit.FeedEditActivity;
import com.welrifen.core.RssManager;
import com.welrifen.menus.MenuIds;

/**
 * What a feed's context menu items do, and what happens when a screen a feed action opened
 * returns.
 */
public class ChannelActions
{
	public static final int MENU_FEED_REFRESH = MenuIds.MENU_FEED_FIRST;
	public static final int MENU_FEED_OPTIONS = MenuIds.MENU_FEED_FIRST + 1;
	/** Request code of FeedEditActivity. */
	public static final int REQUEST_FEED_EDIT = 20;

	/** Returns whether the item id was a feed action. */
	public static boolean doAction(int itemId, Channel channel, Activity activity)
	{
		if (channel == null)
			return false;
		switch (itemId)
		{
			case MENU_FEED_REFRESH:
				RssManager.refreshChannel(channel, true);
				return true;
			case MENU_FEED_OPTIONS:
				FeedEditActivity.prepareForEdit(channel);
				activity.startActivityForResult(new Intent(activity, FeedEditActivity.class), REQUEST_FEED_EDIT);
				return true;
			default:
				return false;
		}
	}

	/** A saved feed edit redraws the feed list, which shows the feeds' names. */
	public static void doActivityResult(int requestCode, int resultCode)
	{
		if (requestCode == REQUEST_FEED_EDIT && resultCode == Activity.RESULT_OK && RssManager.getChannelListAdapter() != null)
			RssManager.getChannelListAdapter().getChannelAdapter().notifyDataSetChanged();
	}
}
