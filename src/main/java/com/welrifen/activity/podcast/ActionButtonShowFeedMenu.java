/*
 * Offers two actions on a feed through a popup menu shown via the app's PopupMenu helper. The
 * chosen item's id is its index in TITLES, and doMenuItem maps that index to refreshing the
 * channel or marking every item done.
 */
package com.welrifen.activity.podcast;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import com.welrifen.core.RssManager;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.item.Item;
import com.welrifen.header.ActionButton;
import com.welrifen.menus.PopupMenu;
import com.welrifen.themes.Icons;

/** Pops up the feed's menu: refresh the feed, mark all its episodes done. */
public class ActionButtonShowFeedMenu extends ActionButton
{
	private static final String[] TITLES = { "Refresh", "Mark all done" };

	public ActionButtonShowFeedMenu(final Activity activity, final Channel channel)
	{
		super(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				android.widget.PopupMenu popup = new android.widget.PopupMenu(activity, view);
				// Item id and order are both the index, which doMenuItem reads back: 0 refreshes,
				// any other id marks all done.
				for (int i = 0; i < TITLES.length; i++)
					popup.getMenu().add(0, i, i, TITLES[i]);
				popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener()
				{
					@Override
					public boolean onMenuItemClick(MenuItem menuItem)
					{
						doMenuItem(activity, channel, menuItem.getItemId());
						return true;
					}
				});
				PopupMenu.getInstance().show(popup);
			}
		}, Icons.getId(Icons.Icon.THREE_BARS), "Feed menu");
	}

	static void doMenuItem(Activity activity, Channel channel, int index)
	{
		if (index == 0)
			RssManager.refreshChannel(channel, true);
		else
		{
			// The loop runs one item behind: each item is marked when the next is reached, with
			// false. Example: items A, B, C mark A and B with false, then C below with true; a
			// channel with no items marks nothing.
			Item last = null;
			for (Item item : channel.getItems())
			{
				if (last != null)
					RssManager.setConsumed(last, Item.ConsumedStates.DONE, false);
				last = item;
			}
			if (last != null) // the last one tells the observers, once
				RssManager.setConsumed(last, Item.ConsumedStates.DONE, true);
		}
	}
}
