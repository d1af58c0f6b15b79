package com.welrifen.activity.inbox;

import com.welrifen.activity.playlist.Playlist;
import com.welrifen.core.item.Item;
import com.welrifen.observers.Observers;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab's list model: the items the tab shows, and observers (the tab) told when they change.
 */
public abstract class InboxList
{
	private final Observers<List<Item>> observers;
	private volatile List<Item> items = new ArrayList<Item>();
	private final Item.ItemTypes type;

	protected InboxList(String name, Item.ItemTypes type)
	{
		observers = new Observers<List<Item>>(name);
		this.type = type;
	}

	/** How many items the list holds once rebuilt, even while an event has not reached it yet. */
	public int countCurrentItems()
	{
		return Playlist.of(type).size();
	}

	public List<Item> getItems()
	{
		return items;
	}

	public Observers<List<Item>> getObservers()
	{
		return observers;
	}

	/** Tells the tab to redraw its list. */
	public void notifyAdapter()
	{
		observers.notifyObservers(items);
	}

	protected void setItems(List<Item> items)
	{
		this.items = new ArrayList<Item>(items);
		notifyAdapter();
	}
}
