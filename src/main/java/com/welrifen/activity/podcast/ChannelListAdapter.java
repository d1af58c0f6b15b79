/*
 * Keeps the subscribed channels in one thread-safe list and shows them through two adapters that
 * read it directly: this ListAdapter and the inner RecyclerView adapter. Changes made through
 * setChannels or addChannel end in notifyChannelsChanged, which posts a redraw of both adapters to
 * the main thread, so the background fetcher may call them. Each row is a FeedViewHolder inflated
 * from the same layout.
 */
package com.welrifen.activity.podcast;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrifen.core.feed.Channel;
import com.welrifen.core.feed.FeedViewHolder;
import com.welrifen.observers.Observers;
import com.torvenex.android.applications.welrifen.v1_0.R;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The subscribed channels, in list order. They are shown through this ListAdapter and through the
 * RecyclerView adapter of getChannelAdapter(), both with the feed_row layout.
 */
public class ChannelListAdapter extends BaseAdapter
{
	/**
	 * Copy-on-write, so other threads can iterate it while the UI thread reads positions; each
	 * iteration sees a snapshot of the list.
	 */
	private final List<Channel> channels = new CopyOnWriteArrayList<Channel>();
	private final Observers<Object> filterChangedObservers = new Observers<Object>("FeedFilterChanged");
	private final ChannelAdapter channelAdapter = new ChannelAdapter();

	public List<Channel> getChannels()
	{
		// The live list, not a copy; changes made through it show only after
		// notifyChannelsChanged.
		return channels;
	}

	public ChannelAdapter getChannelAdapter()
	{
		return channelAdapter;
	}

	public Observers<Object> getFilterChangedObservers()
	{
		return filterChangedObservers;
	}

	public void setChannels(Collection<Channel> newChannels)
	{
		channels.clear();
		channels.addAll(newChannels);
		notifyChannelsChanged();
	}

	public void addChannel(Channel channel)
	{
		channels.add(channel);
		notifyChannelsChanged();
	}

	/** Both adapters redraw; callable from any thread. */
	public void notifyChannelsChanged()
	{
		// notifyDataSetChanged must run on the main thread; the post also means the redraw happens
		// after this method returns.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				notifyDataSetChanged();
				channelAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getCount()
	{
		return channels.size();
	}

	@Override
	public Channel getItem(int position)
	{
		return channels.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return channels.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row carries its holder in its tag, which the next line sets, so only a null
		// convertView inflates a new row.
		FeedViewHolder holder = convertView == null ? new FeedViewHolder(inflateRow(parent)) : (FeedViewHolder) convertView.getTag();
		holder.itemView.setTag(holder);
		// No tap listener here: only the RecyclerView adapter passes feedSelectedListener.
		holder.bind(channels.get(position), null);
		return holder.itemView;
	}

	private static View inflateRow(ViewGroup parent)
	{
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_row, parent, false);
	}

	/** The feed list's RecyclerView adapter; a tap on a row goes to feedSelectedListener. */
	public class ChannelAdapter extends RecyclerView.Adapter<FeedViewHolder>
	{
		/**
		 * Null until a caller sets it; rows bound before then get no listener.
		 */
		public FeedViewHolder.IFeedSelected feedSelectedListener;

		@Override
		public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return new FeedViewHolder(inflateRow(parent));
		}

		@Override
		public void onBindViewHolder(FeedViewHolder holder, int position)
		{
			holder.bind(channels.get(position), feedSelectedListener);
		}

		@Override
		public int getItemCount()
		{
			return channels.size();
		}
	}
}
