package com.welrifen.activity.tabs;

import android.support.v4.app.FragmentPagerAdapter;

import com.welrifen.activity.inbox.NewsFragment;
import com.welrifen.core.item.Item;

import java.util.Comparator;

/**
 * The order in which the tabs show their items. Audio and video keep the playlist order, which is
 * the play order; the news tab shows unread (NEW) items before the others.
 */
public class TabContentDisplayOrder
{
	private final FragmentPagerAdapter adapter;

	public TabContentDisplayOrder(FragmentPagerAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void configureAdaptersDisplayOrder()
	{
		for (int i = 0; i < adapter.getCount(); i++)
		{
			if (adapter.getItem(i) instanceof NewsFragment)
				((NewsFragment) adapter.getItem(i)).setDisplayOrder(new Comparator<Item>()
				{
					@Override
					public int compare(Item a, Item b)
					{
						return Boolean.compare(a.getConsumedState() != Item.ConsumedStates.NEW, b.getConsumedState() != Item.ConsumedStates.NEW);
					}
				});
		}
	}
}
