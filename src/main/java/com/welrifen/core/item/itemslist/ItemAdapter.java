package com.welrifen.core.item.itemslist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrifen.core.feed.Channel;
import com.welrifen.core.item.ItemListAdapter;
import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * The RecyclerView side of an ItemListAdapter: one row per item and, while a MoreLoader is
 * configured and there are rows, a footer row showing its status; a tap on the footer gets more.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder>
{
	public static final int VIEW_TYPE_ITEM = 0;
	public static final int VIEW_TYPE_FOOTER = 1;

	private final ItemListAdapter listAdapter;
	private volatile MoreLoader moreLoader;

	public ItemAdapter(ItemListAdapter listAdapter)
	{
		this.listAdapter = listAdapter;
	}

	/** Starts the footer for this channel; the item count now is what "more" is measured against. */
	public void configureMoreLoader(Channel channel)
	{
		MoreLoader loader = new MoreLoader();
		loader.registerObserver(this);
		loader.setChannel(channel);
		deconfigureMoreLoader();
		moreLoader = loader;
	}

	public void deconfigureMoreLoader()
	{
		MoreLoader loader = moreLoader;
		moreLoader = null;
		if (loader != null)
			loader.unregisterObserver(this);
	}

	private boolean hasFooter()
	{
		return moreLoader != null && listAdapter.getCount() > 0;
	}

	@Override
	public int getItemCount()
	{
		return listAdapter.getCount() + (hasFooter() ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position)
	{
		return position < listAdapter.getCount() ? VIEW_TYPE_ITEM : VIEW_TYPE_FOOTER;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		int layout = viewType == VIEW_TYPE_FOOTER ? R.layout.item_footer_row : R.layout.item_row;
		return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position)
	{
		if (getItemViewType(position) == VIEW_TYPE_ITEM)
		{
			listAdapter.bindRow(holder, listAdapter.getItem(position));
			return;
		}
		final MoreLoader loader = moreLoader;
		if (loader == null)
			return;
		loader.bindViews(holder.itemView);
		holder.footerText.setText(loader.getStatus());
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Only a footer offering more fetches; while loading or when all are shown it does nothing.
				if (loader.getStatus().startsWith(MoreLoadingDataSetObserver.MESSAGE_PRESS_TO_FETCH_MORE))
					loader.getMore();
			}
		});
	}
}
