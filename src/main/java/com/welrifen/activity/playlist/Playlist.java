package com.welrifen.activity.playlist;

import com.welrifen.activity.podcast.ChannelListAdapter;
import com.welrifen.core.RssManager;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.item.Item;

import java.util.ArrayList;

/**
 * Items of one type from the subscribed channels, in channel and feed order.
 */
public class Playlist extends ArrayList<Item>
{
	/**
	 * The items of the given type that are not done; audio and video items only once downloaded.
	 */
	public static Playlist of(Item.ItemTypes type)
	{
		Playlist playlist = new Playlist();
		ChannelListAdapter adapter = RssManager.getChannelListAdapter();
		if (adapter == null)
			return playlist;
		for (Channel channel : new ArrayList<Channel>(adapter.getChannels()))
			for (Item item : new ArrayList<Item>(channel.getItems()))
				if (item.getItemType() == type && item.getConsumedState() != Item.ConsumedStates.DONE
						&& (type == Item.ItemTypes.NEWS || item.isDownloaded()))
					playlist.add(item);
		return playlist;
	}

	/** The item after the given one; the first item when the given one is not in the list; else null. */
	public Item getNext(Item item)
	{
		int next = indexOf(item) + 1;
		return next < size() ? get(next) : null;
	}
}
