/*
 * Tests a feed's screen (ChannelActivity) against a server that serve starts over the bodies map.
 * The open helper subscribes to a feed at startup through rssUrlToAddOnStartup, taps its row on
 * the main list, builds the feed screen from the recorded intent and waits for the expected row
 * count. The row, button, pair and icon helpers then read or tap that screen. Holding gate in a
 * synchronized block makes body lookups block, so a test can observe a refresh while it is still
 * running.
 */
package com.welrifen.activity.podcast;

import static com.welrifen.activity.podcast.MainScreenTest.*;
import static com.welrifen.activity.podcast.MainScreenTest.waitFor;
import static com.welrifen.core.CoreTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.torvenex.android.applications.welrifen.v1_0.R;
import com.welrifen.activity.feed.edit.FeedEditActivity;
import com.welrifen.activity.item.ItemViewActivity;
import com.welrifen.core.RssManager;
import com.welrifen.util.storage.Storage;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** A feed's screen, opened by a tap on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest
{
	final Object gate = new Object(); // held, it keeps the server waiting
	/**
	 * Each lookup takes the gate lock, so a fetch that reads a body waits for as long as a test
	 * holds gate. Puts don't lock.
	 */
	final HashMap<String, String> bodies = new HashMap<String, String>()
	{
		@Override
		public String get(Object path)
		{
			synchronized (gate)
			{
				return super.get(path);
			}
		}
	};
	String base;
	ActivityController<ChannelActivity> screen;
	View v;
	RecyclerView list;

	@Before
	public void setUp() throws Exception
	{
		new MainScreenTest().fresh();
		fresh();
		// base is the server's URL prefix, and paths such as "/f" are appended to it.
		base = serve(bodies);
	}

	@After
	public void tearDown()
	{
		cleanUp();
		ChannelFragment.setJumpToOldestUnread(false);
	}

	/** Subscribed at start, the feed is tapped; its screen shows the rows. */
	void open(String feed, int rows) throws Exception
	{
		bodies.put("/f", feed);
		ChannelListActivity.rssUrlToAddOnStartup = base + "/f";
		ChannelListActivity main = launch();
		list = (RecyclerView) main.findViewById(R.id.ChannelList);
		// The new feed is expected at position 6, the same index the download test reads from the
		// channel list. Scrolling there first makes its view holder exist.
		list.scrollToPosition(6);
		row(6).performClick();
		screen = Robolectric.buildActivity(ChannelActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		v = screen.get().getWindow().getDecorView();
		list = (RecyclerView) v.findViewById(R.id.ItemList);
		// Waits until the adapter holds exactly the given number of items.
		waitFor(() -> list.getAdapter().getItemCount() == rows);
	}

	View row(int i)
	{
		// The list is laid out only when the looper runs a frame; without this idle, the holder
		// for i could still be missing.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // a frame lays the list out
		return list.findViewHolderForAdapterPosition(i).itemView;
	}

	/**
	 * Clicks the i-th child of the action bar, then idles so the work the click posts gets run.
	 */
	void button(int i)
	{
		((ViewGroup) v.findViewById(R.id.LinearLayoutActionBar)).getChildAt(i).performClick();
		ShadowLooper.idleMainLooper();
	}

	String pair(int a, int b)
	{
		return text(v, a) + text(v, b);
	}

	int icon()
	{
		// The resource ID the fab's drawable was created from, so its icon can be compared with
		// drawable resources.
		return shadowOf(((ImageView) v.findViewById(R.id.FeedFragmentFab)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void job9FeedScreen() throws Exception
	{
		// With this flag on, the screen scrolls to the oldest unread row: E3 is at position 9 and
		// position 0 has no view.
		ChannelFragment.setJumpToOldestUnread(true);
		// Puts a pubDate after the first </title>, which the header shows after "Published: ".
		open(rss(12).replaceFirst("</title>", "$0<pubDate>1 Jan 2024 10:00 GMT</pubDate>"), 11);
		assertTrue(pair(R.id.TextViewHeaderTitle, R.id.TextViewHeaderStatus).startsWith("FeedPublished: "));
		assertEquals("Auto-downloads: 1Auto-delete: Done episodes, keeping the newest 1",
				pair(R.id.TextViewLine4a, R.id.TextViewLine4b) + pair(R.id.TextViewLine5a, R.id.TextViewLine5b));
		assertEquals("E3", text(row(9), R.id.textViewItemTitle)); // the oldest new one, scrolled to
		assertNull(list.getLayoutManager().findViewByPosition(0));

		bodies.put("/f", rss(13));
		// While gate is held the server can't answer, so the "Updating Feed" snackbar and the
		// timer icon can be checked mid-refresh. Once gate is released, the refresh ends with 12
		// rows and the refresh icon.
		synchronized (gate)
		{
			v.findViewById(R.id.FeedFragmentFab).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("Updating Feed", text(v, android.support.design.R.id.snackbar_text));
			assertEquals(R.drawable.ic_action_timer_white, icon());
		}
		waitFor(() -> list.getAdapter().getItemCount() == 12);
		assertEquals(R.drawable.ic_action_refresh, icon());

		list.scrollToPosition(11);
		// Position 11 is the footer. Clicking it shows the loading text until two more items
		// arrive, after which the footer reads "Press for more" at position 13.
		View footer = row(11);
		footer.performClick();
		assertEquals("Loading more episodes...", text(footer, R.id.textViewFooter));
		waitFor(() -> list.getAdapter().getItemCount() == 14);
		list.scrollToPosition(13);
		assertEquals("Press for more", text(row(13), R.id.textViewFooter));
	}

	@Test
	public void job10ActionButtons() throws Exception
	{
		open(rss(2), 3);
		button(0);
		ShadowActivity.IntentForResult edit = shadowOf(screen.get()).getNextStartedActivityForResult();
		// The edit screen is started for result with request code 20. The test plays both sides:
		// it builds FeedEditActivity from that intent and passes its result code back.
		assertEquals(20, edit.requestCode);
		screen.pause();
		Activity options = Robolectric.buildActivity(FeedEditActivity.class, edit.intent).setup().get();
		((EditText) options.findViewById(R.id.editTextNickname)).setText("Nick");
		options.findViewById(R.id.buttonSaveFeed).performClick();
		shadowOf(screen.get()).receiveResult(edit.intent, shadowOf(options).getResultCode(), null);
		screen.resume();
		waitFor(() -> text(v, R.id.TextViewHeaderTitle).equals("Nick"));

		button(2);
		waitFor(() -> dialogShown("Diagnostics: Nick"));
		button(3);
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0); // Mark all done
		waitFor(() -> text(row(1), R.id.textViewItemDetails).equals("Done"));
		// After every item is marked done, the first press leaves the empty view with its message,
		// and the second press brings all three items back.
		button(1);
		assertTrue(v.findViewById(R.id.emptyview).isShown());
		assertTrue(text(v, R.id.EmptyViewText).startsWith("There are no episodes"));
		button(1);
		assertEquals(3, list.getAdapter().getItemCount());

		// Two long clicks select two rows. The multi-select bar counts them, and its back control
		// hides it again.
		row(0).performLongClick();
		row(1).performLongClick();
		View bar = v.findViewById(R.id.LinearLayoutHeaderMultiSelect);
		assertTrue(bar.isShown());
		assertEquals("2", text(bar, R.id.textViewMultiSelectHeader));
		bar.findViewById(R.id.relativeLayoutAppIconBack).performClick();
		assertFalse(bar.isShown());
	}

	@Test
	public void job12DownloadNow() throws Exception
	{
		// The served body is 9 bytes long, which is why disk usage reads "9 B" and the file length
		// is 9.
		bodies.put("/e.mp3", "ID3 bytes");
		// Adds an enclosure after the first </guid> that points at the served /e.mp3.
		open(rss(1).replaceFirst("</guid>", "$0<enclosure url='" + base + "/e.mp3' type='audio/mpeg'/>"), 2);
		row(0).findViewById(R.id.imageButtonItemContext).performClick();
		Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
		assertEquals("Download now", menu.getItem(0).getTitle());
		menu.performIdentifierAction(0, 0);
		waitFor(() -> text(row(0), R.id.textViewItemDetails).equals("Downloaded"));
		assertEquals("Disk usage: 9 B", pair(R.id.TextViewLine3a, R.id.TextViewLine3b));
		// Channel 6 is the feed opened by open. Its first item's file must lie under the storage
		// directory.
		File file = RssManager.getChannelListAdapter().getChannels().get(6).getItems().get(0).getEnclosureFile();
		assertTrue(file.getPath().startsWith(Storage.getStorageDirectory()) && file.length() == 9);
	}

	@Test
	public void job13NewsItem() throws Exception
	{
		open(rss(10), 11);
		row(2).performClick();
		screen.pause();
		// Row 2 is E8, and tapping it starts ItemViewActivity, whose content text is checked.
		Activity item = Robolectric.buildActivity(ItemViewActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
		assertEquals("E8", ShadowView.innerText(shadowOf(item).getContentView()).trim());
		item.finish();
		list.scrollToPosition(9);
		row(9); // rows 2-6 leave the screen
		screen.resume();
		// After the screen resumes, row 2 must come back into view even though it was scrolled
		// away.
		waitFor(() -> list.getLayoutManager().findViewByPosition(2) != null);
	}
}
