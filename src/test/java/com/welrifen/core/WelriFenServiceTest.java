/*
 * Starts the service under Robolectric in three situations: a fresh install, each intent action on
 * a cold and a warm start, and a boot broadcast. fresh() in setUp and cleanUp in tearDown stop
 * static RssManager state and the recorded events from leaking between tests. Assertions read the
 * channel list adapter, the database, the shadow application's receivers and started services, and
 * the recorded event types.
 */
package com.welrifen.core;

import static com.welrifen.core.CoreTestSupport.*;
import static com.welrifen.core.WelriFenService.*;
import static com.welrifen.core.updater.ChannelUpdateEvent.EventType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.welrifen.core.feed.Channel;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelriFenServiceTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp()
	{
		fresh();
	}

	@After
	public void tearDown()
	{
		cleanUp();
	}

	@Test
	public void freshInstallStartLoadsSampleFeedsAndCallsListener()
	{
		final int[] calls = { 0 };
		// A one-element array lets the lambda count calls.
		RssManager.setOnServiceStarted(() -> calls[0]++);
		startService(null);

		// The listener runs on the first start; the second start at the end must not call it
		// again.
		assertEquals(1, calls[0]);
		List<Channel> channels = RssManager.getChannelListAdapter().getChannels();
		// Six sample channels are loaded. The first carries its own limits (50 items, 2
		// enclosures) and the second uses the default.
		assertEquals(6, channels.size());
		assertEquals("http://sample-feeds.example/rss/userguide.xml", channels.get(0).getUrl());
		assertEquals(50, channels.get(0).getMaxItemsToFetch());
		assertEquals(2, channels.get(0).getMaxEnclosuresToDownload());
		assertEquals(Channel.DEFAULT_MAX_ITEMS_TO_FETCH, channels.get(1).getMaxItemsToFetch());
		RssDbAdapter db = new RssDbAdapter(app).open();
		assertEquals(6, db.loadChannels().size());
		db.close();
		// Starting the service registers a receiver for battery-changed broadcasts.
		assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
		startService(null);
		assertEquals(1, calls[0]);
	}

	@Test
	public void actionsWaitForStartWhenColdAndRunAtOnceWhenWarm() throws Exception
	{
		// All six stored channel URLs are pointed at one local two-item feed, so a refresh yields
		// six successes.
		String url = serve(Collections.singletonMap("/feed", rss(2))) + "/feed";
		RssDbAdapter.DatabaseHelper helper = new RssDbAdapter.DatabaseHelper(app);
		helper.getWritableDatabase().execSQL("UPDATE channels SET url = ?", new Object[] { url });
		helper.close();
		// With refresh at startup on, a cold START_SERVICE_ACTION refreshes as well.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(RssManager.PREFERENCE_REFRESH_AT_STARTUP, true).commit();
		String[] actions = { TOGGLEPAUSE_ACTION, REWIND_ACTION, FF_ACTION, NEXTITEM_ACTION, REFRESH_CHANNELS_ACTION, START_SERVICE_ACTION };
		// In the cold pass RssManager is reset before each action, so the start must initialize
		// it; in the warm pass the previous action has already initialized it.
		for (boolean warm : new boolean[] { false, true })
		{
			for (String action : actions)
			{
				if (!warm)
					RssManager.reset();
				events.clear();
				startService(action);
				assertTrue(action, RssManager.isInitialized());
				// Refresh always refreshes; start-service only on a cold start, as refresh at startup is on
				if (action.equals(REFRESH_CHANNELS_ACTION) || (!warm && action.equals(START_SERVICE_ACTION)))
				{
					waitFor(() -> Collections.frequency(events, ChannelUpdateSuccess) == 6);
					assertEquals(action, ChannelUpdateQueued, events.get(0));
					assertEquals(action, 6, Collections.frequency(events, ChannelUpdateQueued));
					// The channel at index 3 gets the two items of rss(2), like every other
					// channel.
					assertEquals(2, RssManager.getChannelListAdapter().getChannels().get(3).getItems().size());
				}
				else
				{
					// Idles the looper to flush anything posted, so an empty list really means no
					// events.
					shadowOf(Looper.getMainLooper()).idle();
					assertEquals(action + " warm " + warm, Collections.emptyList(), events);
				}
			}
		}
	}

	@Test
	public void bootStartsTheServiceOnlyWhenAutostartIsOn()
	{
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Autostart is off by default, so the boot broadcast starts nothing.
		assertNull(shadowOf(app).getNextStartedService());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("boot_complete_autostart", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(START_SERVICE_ACTION, started.getAction());
		assertEquals(WelriFenService.class.getName(), started.getComponent().getClassName());
		// Running the intent that the receiver started must initialize RssManager.
		Robolectric.buildService(WelriFenService.class, started).create().startCommand(0, 1);
		assertTrue(RssManager.isInitialized());
	}
}
