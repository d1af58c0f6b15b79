/*
 * Exercises the item list adapter's "more" footer and its filters. Each press on the footer raises
 * the channel's fetch cap, presses are ignored while loading, and a data change brings back the
 * prompt. A press followed by a change that brings no new items shows the no-more message. Hiding
 * done items and finding the oldest new item are checked on plain lists, with no channel.
 */
package com.welrifen.core.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.welrifen.core.RssManager;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.item.itemslist.ItemAdapter;
import com.welrifen.core.item.itemslist.ItemViewHolder;
import com.welrifen.core.item.itemslist.MoreLoadingDataSetObserver;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemListRulesTest
{
	private static Item item(String title, Item.ConsumedStates state)
	{
		Item item = new Item();
		item.setTitle(title);
		item.setConsumedState(state);
		return item;
	}

	@Test
	public void footerFetchesMoreUntilNoneArrive()
	{
		Context app = RuntimeEnvironment.getApplication();
		RssManager.reset();
		RssManager.start(app, app, false);
		// The test adds items to the channel itself and signals arrival with notifyDataSetChanged.
		Channel channel = new Channel("http://127.0.0.1:9/feed.xml");
		channel.getItems().add(item("one", Item.ConsumedStates.NEW));
		// Starting at 985, the first press raises the cap to 995 and the second ends at 1000
		// rather than 1005.
		channel.setMaxItemsToFetch(985);
		ItemListAdapter list = new ItemListAdapter();
		list.setItems(channel.getItems());
		ItemAdapter adapter = list.getItemAdapter();
		adapter.configureMoreLoader(channel);
		// One item plus the footer row.
		assertEquals(2, adapter.getItemCount());
		ItemViewHolder footer = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(1));
		adapter.onBindViewHolder(footer, 1);
		assertEquals("Press for more", footer.footerText.getText().toString());

		footer.itemView.performClick();
		assertEquals("Loading more episodes...", footer.footerText.getText().toString());
		assertEquals(995, channel.getMaxItemsToFetch());
		// While loading, a second press leaves the cap at 995.
		footer.itemView.performClick(); // ignored while loading
		assertEquals(995, channel.getMaxItemsToFetch());

		channel.getItems().add(item("two", Item.ConsumedStates.NEW));
		list.setItems(channel.getItems());
		list.notifyDataSetChanged();
		// The change brought one new item, so the footer returns to its prompt.
		assertEquals("Press for more", footer.footerText.getText().toString());
		list.notifyDataSetChanged(); // a change with no press keeps the message
		assertEquals("Press for more", footer.footerText.getText().toString());

		footer.itemView.performClick();
		assertEquals(1000, channel.getMaxItemsToFetch());
		list.notifyDataSetChanged();
		// This press is followed by a change with no new items, so the footer shows the no-more
		// message.
		assertEquals(MoreLoadingDataSetObserver.MESSAGE_NO_MORE, footer.footerText.getText().toString());

		ItemListAdapter.setHideDoneItems(app, true);
		// With done items hidden, the footer text ends with a hint about the actionbar toggle.
		adapter.onBindViewHolder(footer, 2); // now below two rows
		assertTrue(footer.footerText.getText().toString().endsWith("toggle this in the actionbar above"));
		adapter.deconfigureMoreLoader();
		// The two items remain and the footer row is gone.
		assertEquals(2, adapter.getItemCount());
	}

	@Test
	public void hideDoneAndOldestNewItem()
	{
		Item newer = item("newer", Item.ConsumedStates.NEW);
		Item done = item("done", Item.ConsumedStates.DONE);
		Item older = item("older", Item.ConsumedStates.NEW);
		Item playing = item("playing", Item.ConsumedStates.IN_PROGRESS);
		List<Item> items = Arrays.asList(newer, done, older, playing);
		ItemListAdapter list = new ItemListAdapter();
		// Passing true drops the done item; the new and in-progress items stay in order.
		list.setItems(items, true);
		assertEquals(Arrays.asList(newer, older, playing), list.getItems());
		list.setItems(items);
		assertEquals(items, list.getItems());
		assertEquals(4, list.getItemAdapter().getItemCount());

		// Returns the last NEW item in list order, "older" rather than "newer", and null when the
		// list holds no NEW item.
		assertSame(older, ItemAdapterScroller.findFirstNewItem(items, Item.ConsumedStates.NEW));
		assertNull(ItemAdapterScroller.findFirstNewItem(Arrays.asList(done, playing), Item.ConsumedStates.NEW));
	}
}
