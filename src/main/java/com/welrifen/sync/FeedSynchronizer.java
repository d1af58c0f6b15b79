package com.welrifen.sync;

import com.welrifen.core.feed.Channel;
import com.welrifen.util.LOG;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the subscription changes that are still to be sent to the sync service: for each feed
 * URL, whether the feed was removed (true) or added or changed (false). A later change of the same
 * feed replaces the earlier one.
 */
public class FeedSynchronizer
{
	private static final FeedSynchronizer instance = new FeedSynchronizer();
	private final Map<String, Boolean> pendingFeedChanges = new LinkedHashMap<String, Boolean>();

	public static FeedSynchronizer getInstance()
	{
		return instance;
	}

	public synchronized void addPendingFeedChange(Channel channel, boolean removed)
	{
		pendingFeedChanges.remove(channel.getUrl());
		pendingFeedChanges.put(channel.getUrl(), removed);
		LOG.i(this, "Pending feed changes: " + pendingFeedChanges.size());
	}
}
