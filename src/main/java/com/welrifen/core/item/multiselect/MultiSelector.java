package com.welrifen.core.item.multiselect;

import com.welrifen.core.item.Item;
import com.welrifen.observers.Observers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The items selected by long-pressing rows. Multi-select mode lasts while at least one item is
 * selected; every change is reported to the observers.
 */
public class MultiSelector
{
	private static final MultiSelector instance = new MultiSelector();

	public final Observers<MultiSelector> observers = new Observers<MultiSelector>("MultiSelector");
	private final Set<Item> selectedItems = new LinkedHashSet<Item>();

	public static MultiSelector getInstance()
	{
		return instance;
	}

	public synchronized boolean isMultiSelectMode()
	{
		return !selectedItems.isEmpty();
	}

	public synchronized boolean isSelected(Item item)
	{
		return selectedItems.contains(item);
	}

	/** The selection, in the order the items were selected. */
	public synchronized Collection<Item> getSelectedItems()
	{
		return new ArrayList<Item>(selectedItems);
	}

	/** Adds the item; the first one starts multi-select mode. */
	public void select(Item item)
	{
		synchronized (this)
		{
			selectedItems.add(item);
		}
		observers.notifyObservers(this);
	}

	/** Selects an unselected item, otherwise deselects it; the last one deselected ends the mode. */
	public void toggle(Item item)
	{
		synchronized (this)
		{
			if (!selectedItems.remove(item))
				selectedItems.add(item);
		}
		observers.notifyObservers(this);
	}

	/** Ends multi-select mode. */
	public void clearSelectedItems()
	{
		synchronized (this)
		{
			if (selectedItems.isEmpty())
				return;
			selectedItems.clear();
		}
		observers.notifyObservers(this);
	}
}
