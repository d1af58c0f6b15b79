/*
 * Shows a sorted copy of an InboxList's items through one adapter. Subscribes to the list in
 * onResume, refreshing at once, and unsubscribes in onPause. List events can come from any thread,
 * so they are posted to the main looper before the adapter is touched. The header takes the title
 * from the subclass and the episode count straight from the channels.
 */
package com.welrifen.activity.inbox;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welrifen.activity.tabs.IHeader;
import com.welrifen.activity.tabs.IHeaderInfo;
import com.welrifen.activity.tabs.Tabs;
import com.welrifen.core.item.Item;
import com.welrifen.core.item.ItemListAdapter;
import com.welrifen.header.ActionButton;
import com.welrifen.observers.BaseEvent;
import com.welrifen.observers.Observer;
import com.welrifen.themes.Themes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A tab showing the items of an InboxList. The list is redrawn whenever the InboxList tells its
 * observers, while the tab is resumed.
 */
public abstract class InboxFragment extends Fragment implements IHeader
{
	/**
	 * Created once per fragment and set on each new ListView, so the items survive a view rebuild.
	 */
	private final ItemListAdapter adapter = new ItemListAdapter();
	private Comparator<Item> displayOrder = null;

	private final Observer listObserver = new Observer()
	{
		public void update(BaseEvent<?> event)
		{
			// refresh changes the adapter, which must happen on the main thread, whatever thread
			// notified the observers.
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					refresh();
				}
			});
		}
	};

	private final IHeaderInfo headerInfo = new IHeaderInfo()
	{
		public List<ActionButton> getActionButtons(Activity activity, Tabs tabs)
		{
			return null;
		}

		public View.OnClickListener getOnClickListener(Activity activity, ImageButton button)
		{
			return null;
		}

		public String getPrimaryHeaderText()
		{
			return getTitle();
		}

		public String getStatusText()
		{
			// Counts a fresh Playlist rather than the shown items, so the status can be ahead of
			// the list. Example: 1 gives "1 episode", 0 gives "0 episodes".
			int count = getList().countCurrentItems();
			return count + (count == 1 ? " episode" : " episodes");
		}
	};

	protected abstract InboxList getList();

	protected abstract String getTitle();

	/** Sorts the shown items; null keeps the list's own order. */
	public void setDisplayOrder(Comparator<Item> displayOrder)
	{
		this.displayOrder = displayOrder;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		FrameLayout root = new FrameLayout(inflater.getContext());
		ListView listView = new ListView(inflater.getContext());
		TextView empty = new TextView(inflater.getContext());
		empty.setText("There are no episodes to display.");
		empty.setPadding(32, 32, 32, 32);
		root.addView(listView);
		root.addView(empty);
		// The ListView shows this text instead of rows whenever the adapter is empty; both sit in
		// the same frame.
		listView.setEmptyView(empty);
		listView.setAdapter(adapter);
		Themes.Adapters.Background.apply(listView);
		return root;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		adapter.setActivity(getActivity());
		// Registering before refresh means no change is lost between reading the items and
		// listening for events.
		getList().getObservers().add(listObserver);
		refresh();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// A paused tab gets no redraws; the refresh in onResume catches up on anything missed.
		getList().getObservers().remove(listObserver);
	}

	@Override
	public IHeaderInfo getHeaderInfo()
	{
		return headerInfo;
	}

	private void refresh()
	{
		// A copy, so sorting never reorders the list model's own items.
		List<Item> items = new ArrayList<Item>(getList().getItems());
		if (displayOrder != null)
			Collections.sort(items, displayOrder);
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}
}
