package com.welrifen.core.feed;

import com.welrifen.core.item.Item;
import com.welrifen.core.updater.ItemAddedPostProcessor;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An update puts the items it adds in front of the stored ones, which suits new episodes. After
 * the fetch limit was raised, the added items are older ones, so the next update is followed by a
 * sort of the channel's items, newest first.
 */
public class ChannelMaxItemIncreaseSortTrigger
{
	public static void triggerSortForIncreasedFetchCount(Channel channel, int oldValue, int newValue)
	{
		if (newValue <= oldValue)
			return;
		channel.getUpdatePostProcessors().addPostProcessor(new ItemAddedPostProcessor()
		{
			@Override
			public void process(Channel updated, List<Item> addedItems)
			{
				if (!addedItems.isEmpty())
					sortNewestFirst(updated.getItems());
			}
		});
	}

	/** By publication date; the sort is stable, so items without a readable date keep their order among equals. */
	static void sortNewestFirst(List<Item> items)
	{
		synchronized (items)
		{
			Collections.sort(items, new Comparator<Item>()
			{
				@Override
				public int compare(Item a, Item b)
				{
					return Long.compare(Channel.parseRfc822(b.getPubDate()), Channel.parseRfc822(a.getPubDate()));
				}
			});
		}
	}
}
