/*
 * Tests ChannelListActivity and provides helpers that other tests share. fresh resets RssManager,
 * Storage and the activity's private static initialized flag so that each launch starts over.
 * launch builds the activity, starts the service it asked for and waits for the pager. waitFor
 * polls a condition while it advances the main looper, and settle drives a drawer slide. The tests
 * cover the tab remembered across launches, the one-time "Getting started" dialog, the drawer and
 * results from started activities, a feed subscribed at startup, header and row taps, and the
 * two-pane wide layout.
 */
package com.welrifen.activity.podcast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvenex.android.applications.welrifen.v1_0.R;
import com.welrifen.activity.inbox.NewsList;
import com.welrifen.activity.settings.SettingsActivity;
import com.welrifen.activity.subscribe.PreviewActivity;
import com.welrifen.core.CoreTestSupport;
import com.welrifen.core.RssManager;
import com.welrifen.core.WelriFenService;
import com.welrifen.core.feed.Channel;
import com.welrifen.util.PreferenceUtil;
import com.welrifen.util.storage.Storage;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** The main screen, through ChannelListActivity as Android would run it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	@Before
	public void fresh() throws Exception
	{
		RssManager.reset();
		Storage.resetInitialized();
		// initialized is private, so reflection clears it. The null target in set works because
		// the field is static.
		Field initialized = ChannelListActivity.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(null, false);
	}

	/** Launches the screen, starts the service it asked for, waits for the main screen. */
	public static ChannelListActivity launch() throws Exception
	{
		return launch(null);
	}

	static ChannelListActivity launch(Intent intent) throws Exception
	{
		// A null intent gives a plain launch. The test passes a recorded intent when the launch
		// has to carry one.
		ChannelListActivity activity = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric only records startService calls, so the service is created and given its
		// start command here.
		Robolectric.buildService(WelriFenService.class, service).create().startCommand(0, 1);
		waitFor(() -> activity.findViewById(R.id.pager) != null);
		return activity;
	}

	static void waitFor(BooleanSupplier condition) throws Exception
	{
		// The condition is checked before each step, so one that already holds returns without
		// idling. Each step advances the looper 50 ms and sleeps 20 ms of real time, and the loop
		// fails with "timed out" after 10 seconds of wall time.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20))
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
		}
	}

	/** Runs the drawer's slide; Robolectric draws no frames, and drawing is what drives it. */
	static void settle(DrawerLayout drawer)
	{
		// One hundred rounds of 16 ms make about 1.6 seconds of looper time. Each computeScroll
		// moves the drawer's slide forward.
		for (int i = 0; i < 100; i++)
		{
			drawer.computeScroll();
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		}
	}

	static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static boolean dialogShown(String title)
	{
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				return true;
		return false;
	}

	@Test
	public void startShowsMainScreenRemembersTabGettingStartedOnce() throws Exception
	{
		ChannelListActivity activity = launch();
		View root = activity.getWindow().getDecorView();
		assertEquals("Feeds", text(root, R.id.TextViewHeaderTitle));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			titles.append(pager.getAdapter().getPageTitle(i)).append(' ');
		// Four tabs in order, each title followed by a space.
		assertEquals("FEEDS AUDIO VIDEO NEWS ", titles.toString());
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.ChannelList);
		assertTrue(list.getAdapter().getItemCount() > 0);
		assertEquals(list.getAdapter().getItemCount() + " feeds", text(root, R.id.TextViewHeaderStatus));
		assertTrue(((ViewGroup) activity.findViewById(R.id.mediaPlayerContainer)).getChildCount() > 0);
		assertTrue(dialogShown("Getting started"));

		// Tab 2 is VIDEO, and the choice is saved as the string "2" under CURRENT_TAB_INDEX.
		pager.setCurrentItem(2, false);
		waitFor(() -> "Video".equals(text(root, R.id.TextViewHeaderTitle)));
		assertEquals("2", PreferenceUtil.getApplicationPreference(activity, "CURRENT_TAB_INDEX", "0"));

		// fresh and the dialog reset stand in for a new start. The second launch reopens on tab 2
		// without showing the dialog again.
		fresh();
		ShadowDialog.reset();
		ChannelListActivity second = launch();
		assertEquals(2, ((ViewPager) second.findViewById(R.id.pager)).getCurrentItem());
		assertFalse(dialogShown("Getting started"));

		// A headset plug opens the screen on AUDIO, over the remembered tab
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		// Idling delivers the broadcast. Its receiver starts the main screen with an intent, and a
		// launch from that intent opens on tab 1.
		shadowOf(Looper.getMainLooper()).idle();
		Intent plugLaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		fresh();
		assertEquals(1, ((ViewPager) launch(plugLaunch).findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void drawerOpensClosesOnBackAndResultsGoWhereSent() throws Exception
	{
		ChannelListActivity activity = launch();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// The app icon in the top header opens the drawer. settle finishes the slide before
		// isDrawerOpen is checked.
		activity.findViewById(R.id.LinearLayoutHeaderTop).findViewById(R.id.relativeLayoutAppIconBack).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		// With the drawer open, Back is consumed (onKeyDown returns true) and closes the drawer.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

		ListView entries = (ListView) activity.findViewById(R.id.navigationDrawerList);
		// Drawer entry 0 opens settings for result with request code 1.
		entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
		assertEquals(1, settings.requestCode);
		assertNotNull(Robolectric.buildActivity(SettingsActivity.class).setup().get().findPreference("feed_update_time"));

		// These preferences are saved before RESULT_OK is delivered, so the activity sees them:
		// refresh at startup is enabled, and "5:00" gives a refresh alarm at hour 5.
		PreferenceUtil.saveApplicationPreference(activity, "refresh_at_startup", true);
		PreferenceUtil.saveApplicationPreference(activity, "feed_update_time", "5:00");
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
		assertTrue(RssManager.isRefreshChannelsAtStartup());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((android.app.AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(WelriFenService.REFRESH_CHANNELS_ACTION, shadowOf(alarm.operation).getSavedIntent().getAction());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(5, at.get(Calendar.HOUR_OF_DAY));

		Intent migration = new Intent(activity, SettingsActivity.class);
		// Request code 12 with RESULT_CANCELED makes the activity kill its own process, which
		// ShadowProcess records.
		activity.startActivityForResult(migration, 12);
		shadowOf(activity).receiveResult(migration, Activity.RESULT_CANCELED, null);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void feedAtStartIsSubscribedRefreshedAndHeaderFollows() throws Exception
	{
		Map<String, String> bodies = new HashMap<String, String>();
		bodies.put("/feed.xml", "<rss version='2.0'><channel><title>Local feed</title><item><title>E1</title></item></channel></rss>");
		String url = CoreTestSupport.serve(bodies) + "/feed.xml";
		try
		{
			RssManager.getChannelFetcherThread().removeObserver(NewsList.getInstance().getChannelUpdateObserver()); // as in a new process
			ChannelListActivity.rssUrlToAddOnStartup = url;
			ChannelListActivity activity = launch();
			waitFor(() -> RssManager.getChannelListAdapter().getChannels().stream()
					.anyMatch(c -> url.equals(c.getUrl()) && "Local feed".equals(c.getTitle())));
			// The startup URL is cleared once it has been used.
			assertNull(ChannelListActivity.rssUrlToAddOnStartup);
			// The channel's URL appears exactly once, so the startup subscription added no
			// duplicate.
			assertEquals(1, RssManager.getChannelListAdapter().getChannels().stream().filter(c -> url.equals(c.getUrl())).count());
			int feeds = RssManager.getChannelListAdapter().getChannels().size();
			waitFor(() -> (feeds + " feeds").equals(text(activity.getWindow().getDecorView(), R.id.TextViewHeaderStatus)));

			// NEWS: the header counts the news that the same update brought
			((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3, false);
			waitFor(() -> "1 episode".equals(text(activity.getWindow().getDecorView(), R.id.TextViewHeaderStatus)));
			bodies.put("/feed.xml", CoreTestSupport.rss(3));
			// feeds - 1 is the last channel, where the new subscription is expected. The refresh
			// takes the news count from 1 to 4.
			RssManager.refreshChannel(RssManager.getChannelListAdapter().getChannels().get(feeds - 1), false);
			shadowOf(Looper.getMainLooper()).idle(); // Queued arrives before the fetch ends
			waitFor(() -> NewsList.getInstance().getItems().size() == 4);
			assertEquals("4 episodes", text(activity.getWindow().getDecorView(), R.id.TextViewHeaderStatus));
		}
		finally
		{
			// Runs even when an assertion above fails.
			CoreTestSupport.cleanUp();
		}
	}

	@Test
	public void headerButtonOpensPreviewAndFeedTapOpensChannelActivity() throws Exception
	{
		ChannelListActivity activity = launch();
		// The first header button opens a dialog with a URL field, and its positive button starts
		// PreviewActivity.
		activity.findViewById(R.id.imageButtonAction1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("http://127.0.0.1:1/x.xml");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		RecyclerView list = (RecyclerView) activity.findViewById(R.id.ChannelList);
		// On a narrow screen, a row tap starts ChannelActivity.
		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		assertEquals(ChannelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void wideScreenShowsFeedBesideList() throws Exception
	{
		ChannelListActivity activity = launch();
		assertNotNull(ChannelFragmentManager.findChannelFragment(activity.getSupportFragmentManager()));
		Channel first = RssManager.getChannelListAdapter().getChannels().get(0);
		((RecyclerView) activity.findViewById(R.id.ChannelList)).findViewHolderForAdapterPosition(0).itemView.performClick();
		// On the wide layout a row tap starts no activity; the feed's title shows in the side pane
		// instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		View pane = activity.findViewById(R.id.channelFragmentContainer);
		waitFor(() -> first.getTitleOrNickname().equals(text(pane, R.id.TextViewHeaderTitle)));
	}
}
