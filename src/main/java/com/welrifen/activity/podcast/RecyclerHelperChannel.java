/*
 * Attaches the channel list's RecyclerView adapter to the view, keeping any layout manager already
 * set, and gives each attached row a context-menu listener built from the row's current adapter
 * position. Repeated calls replace the attach listener rather than stack it.
 */
package com.welrifen.activity.podcast;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;

import com.welrifen.core.feed.ChannelMenuBuilder;

/**
 * Puts the feed list's adapter into its RecyclerView; a long press on a feed row opens that feed's
 * context menu, built by the menu builder.
 */
public class RecyclerHelperChannel
{
	public static void wireUp(final RecyclerView recyclerView, final ChannelListAdapter listAdapter, final ChannelMenuBuilder menuBuilder)
	{
		if (recyclerView.getLayoutManager() == null)
			recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		if (recyclerView.getAdapter() != listAdapter.getChannelAdapter())
			recyclerView.setAdapter(listAdapter.getChannelAdapter());
		// Removes every attach listener on the view, not just one added here.
		recyclerView.clearOnChildAttachStateChangeListeners();
		recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener()
		{
			public void onChildViewAttachedToWindow(final View row)
			{
				row.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
				{
					public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
					{
						// Position is read when the menu opens, since a recycled row shows other
						// channels; NO_POSITION or an index past the list builds no menu.
						int position = recyclerView.getChildAdapterPosition(row);
						if (position != RecyclerView.NO_POSITION && position < listAdapter.getChannels().size())
							menuBuilder.build(menu, listAdapter.getChannels().get(position));
					}
				});
			}

			public void onChildViewDetachedFromWindow(View row)
			{
				row.setOnCreateContextMenuListener(null);
			}
		});
	}
}
