package com.welrifen.core.item.itemslist;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welrifen.core.item.ItemListAdapter;

/** Finds an episode list's RecyclerView and connects it to an ItemListAdapter. */
public class RecyclerHelperItem
{
	/** The first RecyclerView in the view's tree (the view itself included), or null. */
	public static RecyclerView findRecyclerView(View view)
	{
		if (view instanceof RecyclerView)
			return (RecyclerView) view;
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				RecyclerView found = findRecyclerView(group.getChildAt(i));
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** A vertical list of the adapter's rows; showFeedHeader puts each item's feed title and image in its row. */
	public static void wireUp(Activity activity, RecyclerView recyclerView, ItemListAdapter listAdapter, boolean showFeedHeader)
	{
		listAdapter.setActivity(activity);
		listAdapter.setShowFeedHeader(showFeedHeader);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setAdapter(listAdapter.getItemAdapter());
	}
}
