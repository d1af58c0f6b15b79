package com.welrifen.core.updater;

import android.os.Handler;
import android.os.Looper;

import com.welrifen.core.feed.Channel;
import com.welrifen.core.item.Item;

import java.util.List;

/**
 * Runs once, after the next update of the channel it was added to (Channel.getUpdatePostProcessors).
 * This one tells the channel's contents-changed observers when the update added items, so lists
 * showing the channel reload. Updates run on the fetcher thread; the observers are told on the main
 * thread, as they redraw views.
 */
public class ItemAddedPostProcessor
{
	public void process(Channel channel, List<Item> addedItems)
	{
		if (!addedItems.isEmpty())
			new Handler(Looper.getMainLooper()).post(() -> channel.getContentsChangedObservers().notifyObservers(channel));
	}
}
