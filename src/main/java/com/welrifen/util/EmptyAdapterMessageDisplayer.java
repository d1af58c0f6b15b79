package com.welrifen.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Registered on a list adapter: shows the empty view with its message while the adapter has no
 * items, otherwise the list.
 */
public class EmptyAdapterMessageDisplayer extends RecyclerView.AdapterDataObserver
{
	private View root;
	private RecyclerView.Adapter adapter;
	private int emptyViewId;
	private int listViewId;

	/** Remembers the views to toggle and shows the state the adapter is in now. */
	public void bindViews(View root, RecyclerView.Adapter adapter, int emptyViewId, int listViewId, int emptyTextId, String message)
	{
		this.root = root;
		this.adapter = adapter;
		this.emptyViewId = emptyViewId;
		this.listViewId = listViewId;
		TextView emptyText = (TextView) root.findViewById(emptyTextId);
		if (emptyText != null)
			emptyText.setText(message);
		update();
	}

	private void update()
	{
		if (root == null)
			return;
		boolean empty = adapter.getItemCount() == 0;
		AndroidUtil.setVisibility(root, emptyViewId, empty);
		AndroidUtil.setVisibility(root, listViewId, !empty);
	}

	@Override
	public void onChanged()
	{
		update();
	}

	@Override
	public void onItemRangeInserted(int positionStart, int itemCount)
	{
		update();
	}

	@Override
	public void onItemRangeRemoved(int positionStart, int itemCount)
	{
		update();
	}
}
