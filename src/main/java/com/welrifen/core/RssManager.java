package com.welrifen.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welrifen.activity.playlist.audio.AudioPlaylistManager;
import com.welrifen.activity.playlist.video.VideoPlaylistManager;
import com.welrifen.activity.podcast.ChannelListAdapter;
import com.welrifen.core.downloadqueue.DownloadQueue;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.item.Item;
import com.welrifen.core.parsers.RssHandler;
import com.welrifen.core.updater.ChannelUpdateEvent;
import com.welrifen.mediaplayer.headset.HeadsetPlugBroadcastReceiver;
import com.welrifen.mediaplayer.headset.HeadsetUnplugBroadcastReceiver;
import com.welrifen.observers.Observer;
import com.welrifen.observers.Observers;
import com.welrifen.sync.FeedSynchronizer;
import com.welrifen.util.HttpUtil;
import com.welrifen.util.LOG;
import com.welrifen.util.PreferenceUtil;
import com.welrifen.util.storage.Storage;
import com.torvenex.android.applications.welrifen.v1_0.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * The app's core, started by WelriFenService: the feed database, the channel list, the receivers
 * and the channel fetcher thread that updates feeds.
 */
public class RssManager
{
	public static final String PREFERENCE_REFRESH_AT_STARTUP = "refresh_at_startup";
	/** "H:00" as TimePickerPreference saves it: the hour at which all feeds are refreshed daily; blank is off. */
	public static final String PREFERENCE_FEED_UPDATE_TIME = "feed_update_time";
	/** One of the BatteryChangedBroadcastReceiver levels, as text (a list preference). */
	public static final String PREFERENCE_PAUSE_ON_POWER_DETACH = "pause_on_power_detach";
	public static final String PREFERENCE_FLURRY_TRACKING = "preference_flurry_tracking";

	/** Run once, when the next start has finished. */
	public interface ServiceStartedListener
	{
		void doAfterServiceStarts();
	}

	private static final ChannelFetcherThread channelFetcherThread = new ChannelFetcherThread();
	private static Context context;
	private static RssDbAdapter dbAdapter;
	private static ChannelListAdapter channelListAdapter;
	private static ServiceStartedListener serviceStartedListener;
	private static boolean initialized = false;
	private static boolean refreshChannelsAtStartup = false;

	/**
	 * Opens the database (created with the sample feeds on the first run), loads the channels,
	 * applies the preferences (which initializes Storage), registers the receivers and observers, builds the playlists and starts the fetcher and
	 * download threads; a later call only runs the stored listener.
	 */
	public static synchronized void start(Context service, Context appContext, boolean startedByHuman)
	{
		LOG.i(RssManager.class, "Start from " + service.getClass().getSimpleName() + ", by human: " + startedByHuman
				+ ", initialized: " + initialized);
		if (!initialized)
		{
			context = appContext.getApplicationContext();
			dbAdapter = new RssDbAdapter(context).open();
			channelListAdapter = new ChannelListAdapter();
			channelListAdapter.setChannels(dbAdapter.loadChannels());
			configureFromPreferences();
			registerReceivers(context);
			WelriFenObservers.getInstance().registerObservers();
			AudioPlaylistManager.getInstance().updatePlaylist();
			VideoPlaylistManager.getInstance().updatePlaylist();
			channelFetcherThread.start();
			DownloadQueue.getInstance().getDownloadThread().start();
			initialized = true;
		}
		ServiceStartedListener listener = serviceStartedListener;
		serviceStartedListener = null;
		if (listener != null)
			listener.doAfterServiceStarts();
	}

	private static void registerReceivers(Context context)
	{
		context.registerReceiver(new BatteryChangedBroadcastReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		context.registerReceiver(new HeadsetPlugBroadcastReceiver(), new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		context.registerReceiver(new HeadsetUnplugBroadcastReceiver(), new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		try
		{
			new CallStateListener().registerCallStateListener(context);
		}
		catch (SecurityException e)
		{
			LOG.w(RssManager.class, "Calls will not pause playback: " + e);
		}
	}

	/**
	 * Forgets the started state: closes the database and drops the channels and the stored
	 * listener, so that the next start begins afresh (for a new application context).
	 */
	public static synchronized void reset()
	{
		if (dbAdapter != null)
			dbAdapter.close();
		dbAdapter = null;
		channelListAdapter = null;
		context = null;
		serviceStartedListener = null;
		initialized = false;
	}

	public static synchronized void setOnServiceStarted(ServiceStartedListener listener)
	{
		serviceStartedListener = listener;
	}

	public static boolean isInitialized()
	{
		return initialized;
	}

	public static Context getContext()
	{
		return context;
	}

	public static ChannelListAdapter getChannelListAdapter()
	{
		return channelListAdapter;
	}

	public static ChannelFetcherThread getChannelFetcherThread()
	{
		return channelFetcherThread;
	}

	public static boolean isRefreshChannelsAtStartup()
	{
		return refreshChannelsAtStartup;
	}

	public static void setTheme(Context context)
	{
		context.setTheme(R.style.AppTheme);
	}

	public static void configureFromPreferences()
	{
		refreshChannelsAtStartup = PreferenceUtil.getApplicationPreference(context, PREFERENCE_REFRESH_AT_STARTUP, false);
		BatteryChangedBroadcastReceiver.setEnabledLevel(parseInt(
				PreferenceUtil.getApplicationPreference(context, PREFERENCE_PAUSE_ON_POWER_DETACH, ""), BatteryChangedBroadcastReceiver.BATTERY_PLUGGED_POWER_OFF));
		String updateTime = PreferenceUtil.getApplicationPreference(context, PREFERENCE_FEED_UPDATE_TIME, "");
		scheduleDailyRefresh(parseInt(updateTime.split(":")[0], -1));
		Flurry.setEnabled(context, PreferenceUtil.getApplicationPreference(context, PREFERENCE_FLURRY_TRACKING, false));
		Storage.resetInitialized();
		Storage.initialize(context);
	}

	/** Has WelriFenService refresh the feeds daily at the hour (an alarm); -1 cancels it. */
	private static void scheduleDailyRefresh(int hour)
	{
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, WelriFenService.class).setAction(WelriFenService.REFRESH_CHANNELS_ACTION);
		PendingIntent refresh = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarms.cancel(refresh);
		if (hour < 0 || hour > 23)
			return;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.getTimeInMillis() <= System.currentTimeMillis())
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		alarms.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, refresh);
	}

	private static int parseInt(String text, int defaultValue)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/** GETs the channel's feed and parses it into the channel (up to its item limit). */
	public static Channel fetchChannel(Channel channel) throws Exception
	{
		String rss = HttpUtil.doGet(channel.getUrl());
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(rss)), new RssHandler(channel, channel.getMaxItemsToFetch()));
		return channel;
	}

	/** Queues the channel for an update; force puts it at the head of the queue. */
	public static void refreshChannel(Channel channel, boolean force)
	{
		channelFetcherThread.queue(channel, force);
	}

	/** Queues every channel; a context, when given, shows a toast. */
	public static void refreshChannels(boolean force, Context toastContext)
	{
		Flurry.onEvent(Flurry.EVENT_FEEDS_UPDATED);
		for (Channel channel : channelListAdapter.getChannels())
			refreshChannel(channel, force);
		if (toastContext != null)
			Toast.makeText(toastContext, "Updating " + channelListAdapter.getChannels().size() + " feeds", Toast.LENGTH_SHORT).show();
	}

	/** Queued, or being fetched right now. */
	public static boolean isChannelQueued(Channel channel)
	{
		return channelFetcherThread.isQueued(channel);
	}

	/** Subscribes: stores the channel at the end of the list, unless its URL is already subscribed. */
	public static void createChannel(Channel channel, Activity activity, boolean showToast, boolean refresh)
	{
		String message = "Subscribed to " + channel.getUrl();
		boolean known = false;
		for (Channel existing : channelListAdapter.getChannels())
			known |= existing.getUrl().equals(channel.getUrl());
		if (known)
		{
			message = "Already subscribed to " + channel.getUrl();
		}
		else
		{
			channel.assignItemsToChannel();
			dbAdapter.insertChannel(channel);
			dbAdapter.saveItems(channel);
			channelListAdapter.addChannel(channel);
			FeedSynchronizer.getInstance().addPendingFeedChange(channel, false);
			if (refresh)
				refreshChannel(channel, true);
		}
		LOG.i(RssManager.class, message);
		if (showToast && activity != null)
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/** Stores the channel's settings; refresh also queues it for an update. */
	public static void updateChannel(Channel channel, boolean refresh)
	{
		dbAdapter.updateChannel(channel);
		channelListAdapter.notifyChannelsChanged();
		if (refresh)
			refreshChannel(channel, true);
	}

	/** Sets and stores the item's state; notify also tells its channel's contents-changed observers. */
	public static void setConsumed(Item item, Item.ConsumedStates state, boolean notify)
	{
		item.setConsumedState(state);
		Channel channel = item.getChannel();
		if (channel == null)
			return;
		if (channel.getId() >= 0 && dbAdapter != null)
			dbAdapter.updateConsumedState(item);
		if (notify)
			channel.getContentsChangedObservers().notifyObservers(channel);
	}

	/** Puts the fetched channel's details and new items into the stored channel; returns the new items. */
	static List<Item> merge(Channel stored, Channel fetched)
	{
		stored.setTitle(fetched.getTitle());
		stored.setLink(fetched.getLink());
		stored.setDescription(fetched.getDescription());
		stored.setPubDate(fetched.getPubDate());
		stored.getImage().setImageUrl(fetched.getImage().getImageUrl());
		List<Item> added = new ArrayList<Item>();
		synchronized (stored.getItems())
		{
			Set<String> known = new HashSet<String>();
			for (Item item : stored.getItems())
				known.add(key(item));
			for (Item item : fetched.getItems())
			{
				if (known.add(key(item)))
				{
					item.setChannel(stored);
					added.add(item);
				}
			}
			stored.getItems().addAll(0, added);
		}
		return added;
	}

	/** Items are told apart by guid, else by enclosure URL, else by link and title. */
	private static String key(Item item)
	{
		if (item.getGuid().length() > 0)
			return "guid " + item.getGuid();
		if (item.getEnclosureUrl().length() > 0)
			return "enclosure " + item.getEnclosureUrl();
		return "link " + item.getLink() + " " + item.getTitle();
	}

	private static synchronized void save(Channel channel)
	{
		if (dbAdapter != null && channel.getId() >= 0)
		{
			dbAdapter.updateChannel(channel);
			dbAdapter.saveItems(channel);
		}
		if (channelListAdapter != null)
			channelListAdapter.notifyChannelsChanged();
	}

	/**
	 * Updates queued channels one at a time: fetch, merge the new items, store, run the channel's
	 * update post processors. Observers get ChannelUpdateEvents on the main thread: queued, then
	 * success or failure.
	 */
	public static class ChannelFetcherThread extends Thread
	{
		private final Observers<ChannelUpdateEvent> observers = new Observers<ChannelUpdateEvent>("ChannelFetcher");
		private final LinkedBlockingDeque<Channel> queue = new LinkedBlockingDeque<Channel>();
		/** Queued or being fetched. */
		private final Set<Channel> pending = Collections.newSetFromMap(new ConcurrentHashMap<Channel, Boolean>());

		ChannelFetcherThread()
		{
			super("ChannelFetcher");
			setDaemon(true);
		}

		public void addObserver(Observer observer)
		{
			observers.add(observer);
		}

		public void removeObserver(Observer observer)
		{
			observers.remove(observer);
		}

		/** Starts the thread the first time only. */
		@Override
		public synchronized void start()
		{
			if (getState() == State.NEW)
				super.start();
		}

		void queue(Channel channel, boolean force)
		{
			boolean added;
			synchronized (queue)
			{
				added = pending.add(channel);
				// A channel already waiting only moves to the head when forced; one being fetched stays.
				if (!added && !(force && queue.remove(channel)))
					return;
				// Posted before the fetch can start, so it always comes before the result.
				if (added)
					notifyObservers(channel, ChannelUpdateEvent.EventType.ChannelUpdateQueued);
				if (force)
					queue.addFirst(channel);
				else
					queue.addLast(channel);
			}
		}

		boolean isQueued(Channel channel)
		{
			return pending.contains(channel);
		}

		@Override
		public void run()
		{
			while (true)
			{
				try
				{
					update(queue.take());
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}

		private void update(Channel channel)
		{
			ChannelUpdateEvent.EventType result = ChannelUpdateEvent.EventType.ChannelUpdateFailure;
			try
			{
				Channel fetched = new Channel(channel.getUrl());
				fetched.setMaxItemsToFetch(channel.getMaxItemsToFetch());
				fetchChannel(fetched);
				List<Item> added = merge(channel, fetched);
				save(channel);
				channel.getUpdatePostProcessors().run(channel, added);
				result = ChannelUpdateEvent.EventType.ChannelUpdateSuccess;
				Flurry.onEvent(Flurry.EVENT_FEED_UPDATE_SUCCESS);
			}
			catch (Exception e)
			{
				LOG.w(this, "Update of " + channel.getUrl() + " failed: " + e);
				Flurry.onEvent(Flurry.EVENT_FEED_UPDATE_FAILURE);
			}
			finally
			{
				pending.remove(channel);
			}
			notifyObservers(channel, result);
		}

		private void notifyObservers(Channel channel, ChannelUpdateEvent.EventType type)
		{
			final ChannelUpdateEvent event = new ChannelUpdateEvent(this, channel, type);
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					observers.notifyObservers(event);
				}
			});
		}
	}
}
