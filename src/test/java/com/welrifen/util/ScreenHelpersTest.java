/*
 * Checks three screen helpers against fresh activities. Tooltips appear as toasts once per key and
 * a preference turns them off, the getting-started dialog shows on first run only, and an
 * empty-list message tracks an adapter's item count. Robolectric's shadows count the toasts and
 * keep the latest dialog, which is how the tests see what was shown.
 */
package com.welrifen.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrifen.gettingstarted.GettingStarted;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenHelpersTest
{
	@Test
	public void toolTipOncePerKeyUnlessTurnedOff()
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		View v = new View(a);
		new ToolTipDisplayer().showToolTip(a, v, v, "tip", "k1");
		// The second call with the same key k1 shows no toast, so the count stays 1.
		new ToolTipDisplayer().showToolTip(a, v, v, "tip", "k1");
		assertEquals(1, ShadowToast.shownToastCount());
		// With tooltips turned off, even the unused key k2 shows nothing.
		PreferenceUtil.saveApplicationPreference(a, ToolTipDisplayer.PREFERENCE_SHOW_TOOLTIPS, false);
		new ToolTipDisplayer().showToolTip(a, v, v, "tip", "k2");
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void gettingStartedOnlyOnFirstRun()
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(new GettingStarted().show(a));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// The second show returns false because the first run is already recorded.
		assertFalse(new GettingStarted().show(a));
	}

	@Test
	public void emptyMessageFollowsItemCount()
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(a);
		View empty = new View(a), list = new View(a);
		TextView text = new TextView(a);
		// The ids let bindViews find the empty view, the list and the text under root by the
		// numbers passed below.
		empty.setId(1);
		list.setId(2);
		text.setId(3);
		root.addView(empty);
		root.addView(list);
		root.addView(text);
		// A one-element array lets the anonymous adapter read a count that the test can change.
		final int[] count = { 0 };
		RecyclerView.Adapter adapter = new RecyclerView.Adapter()
		{
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) { return null; }
			public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {}
			public int getItemCount() { return count[0]; }
		};
		EmptyAdapterMessageDisplayer displayer = new EmptyAdapterMessageDisplayer();
		displayer.bindViews(root, adapter, 1, 2, 3, "No feeds");
		// Registered after bindViews, which has already set the state for the 0 items checked
		// next; each notify call below makes the displayer read getItemCount again.
		adapter.registerAdapterDataObserver(displayer);
		assertEquals("No feeds", text.getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		count[0] = 1;
		adapter.notifyItemInserted(0);
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		count[0] = 0;
		adapter.notifyItemRemoved(0);
		assertEquals(View.VISIBLE, empty.getVisibility());
	}
}
