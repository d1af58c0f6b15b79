package com.welrifen.core.item;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/** Finds and scrolls to an item of a list. */
public class ItemAdapterScroller
{
	/**
	 * The oldest item in the given state. Lists are newest first, as feeds and updates order them,
	 * so this is the last such item; null when there is none.
	 */
	public static Item findFirstNewItem(List<Item> items, Item.ConsumedStates state)
	{
		for (int i = items.size() - 1; i >= 0; i--)
		{
			if (items.get(i).getConsumedState() == state)
				return items.get(i);
		}
		return null;
	}

	/** Puts the item's row at the top of the list; a null item, or one not listed, leaves the list where it is. */
	public static void scrollListViewToItem(ItemListAdapter listAdapter, RecyclerView recyclerView, Item item)
	{
		int position = item == null ? -1 : listAdapter.getItems().indexOf(item);
		if (position < 0)
			return;
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
			((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
		else
			recyclerView.scrollToPosition(position);
	}
}
