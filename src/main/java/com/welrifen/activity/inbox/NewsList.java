package com.welrifen.activity.inbox;

import com.welrifen.activity.playlist.Playlist;
import com.welrifen.core.item.Item;
import com.welrifen.observers.Observer;

/**
 * The NEWS tab's list: news items that are not done, rebuilt when a channel update is reported.
 */
public class NewsList extends InboxList
{
	private static final NewsList instance = new NewsList();

	private final Observer channelUpdateObserver = event -> setItems(Playlist.of(Item.ItemTypes.NEWS));

	private NewsList()
	{
		super("News list", Item.ItemTypes.NEWS);
	}

	public static NewsList getInstance()
	{
		return instance;
	}

	/** For the channel fetcher thread's observers. */
	public Observer getChannelUpdateObserver()
	{
		return channelUpdateObserver;
	}
}
