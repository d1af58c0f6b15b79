/*
 * A pull on the swipe layout registers updateObserver with the fetcher thread and queues every
 * channel at the head; fetch outcomes arrive on the main thread, and once no channel is pending
 * the spinner stops and the observer is removed. dismissRefresher does the same on demand.
 */
package com.welrifen.activity.podcast;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.welrifen.core.RssManager;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.updater.ChannelUpdateEvent;
import com.welrifen.observers.BaseEvent;
import com.welrifen.observers.Observer;
import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * Swipe down on the feed list refreshes every feed; the spinner turns until no feed is queued any
 * more.
 */
public class ChannelListSwiperRefresher
{
	private SwipeRefreshLayout layout;

	private final Observer updateObserver = new Observer()
	{
		public void update(BaseEvent<?> event)
		{
			ChannelUpdateEvent.EventType type = ((ChannelUpdateEvent) event).getEventType();
			// Queued events are skipped; the fetcher drops a channel from pending before posting
			// its outcome, so the last outcome finds none queued.
			if (type != ChannelUpdateEvent.EventType.ChannelUpdateQueued && !isAnyChannelQueued())
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					public void run()
					{
						stop();
					}
				});
		}
	};

	public void wireUp(View feedListView)
	{
		layout = (SwipeRefreshLayout) feedListView.findViewById(R.id.swipe_container);
		layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			public void onRefresh()
			{
				RssManager.getChannelFetcherThread().addObserver(updateObserver);
				RssManager.refreshChannels(true, layout.getContext());
				// With no channels nothing is queued and no outcome arrives, so stop at once.
				if (!isAnyChannelQueued())
					stop();
			}
		});
	}

	public void dismissRefresher(View feedListView)
	{
		((SwipeRefreshLayout) feedListView.findViewById(R.id.swipe_container)).setRefreshing(false);
		RssManager.getChannelFetcherThread().removeObserver(updateObserver);
	}

	private void stop()
	{
		RssManager.getChannelFetcherThread().removeObserver(updateObserver);
		if (layout != null)
			layout.setRefreshing(false);
	}

	private static boolean isAnyChannelQueued()
	{
		for (Channel channel : RssManager.getChannelListAdapter().getChannels())
			if (RssManager.isChannelQueued(channel))
				return true;
		return false;
	}
}
