/*
 * Runs a full refresh through RssManager against a local feed server, with events recorded by the
 * shared support class. Creating a channel queues it and reports success. A refresh then puts the
 * new item on top and keeps the consumed state of known items, both in memory and in the database.
 * A feed path with no body reports failure and leaves the channel empty.
 */
package com.welrifen.core;

import static com.welrifen.core.CoreTestSupport.*;
import static com.welrifen.core.updater.ChannelUpdateEvent.EventType.*;
import static org.junit.Assert.*;

import android.app.Application;

import com.welrifen.core.feed.Channel;
import com.welrifen.core.item.Item;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RssManagerTest
{
	@After
	public void tearDown()
	{
		cleanUp();
	}

	@Test
	public void refreshMergesNewItemsAndReportsQueuedThenSuccessOrFailure() throws Exception
	{
		fresh();
		Application app = RuntimeEnvironment.getApplication();
		RssManager.start(app, app, true);
		Map<String, String> bodies = new HashMap<String, String>();
		bodies.put("/feed", rss(2));
		String base = serve(bodies);
		Channel channel = new Channel(base + "/feed");
		RssManager.createChannel(channel, null, false, true);
		// One channel produces exactly two events: queued, then success.
		waitFor(() -> events.size() == 2);
		assertEquals(Arrays.asList(ChannelUpdateQueued, ChannelUpdateSuccess), events);
		assertFalse(RssManager.isChannelQueued(channel));
		assertEquals("Feed", channel.getTitle());
		assertEquals(2, channel.getItems().size());

		// A new episode goes on top; known ones keep their state
		RssManager.setConsumed(channel.getItems().getLast(), Item.ConsumedStates.DONE, false);
		bodies.put("/feed", rss(3));
		RssManager.refreshChannel(channel, false);
		waitFor(() -> events.size() == 4);
		assertEquals("E3", channel.getItems().getFirst().getTitle());
		assertEquals(3, channel.getItems().size());
		RssDbAdapter db = new RssDbAdapter(app).open();
		// Index 6 assumes six channels are stored ahead of the one created here.
		Channel stored = db.loadChannels().get(6);
		db.close();
		assertEquals(base + "/feed", stored.getUrl());
		assertEquals("E3", stored.getItems().getFirst().getTitle());
		assertEquals(3, stored.getItems().size());
		assertEquals(Item.ConsumedStates.DONE, stored.getItems().getLast().getConsumedState());

		Channel missing = new Channel(base + "/missing");
		RssManager.createChannel(missing, null, false, true);
		waitFor(() -> events.size() == 6);
		// Events 4 and 5 belong to the channel whose path returns 404.
		assertEquals(Arrays.asList(ChannelUpdateQueued, ChannelUpdateFailure), events.subList(4, 6));
		assertEquals(0, missing.getItems().size());
	}
}
