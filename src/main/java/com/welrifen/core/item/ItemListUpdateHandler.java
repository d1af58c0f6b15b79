package com.welrifen.core.item;

import android.support.v7.widget.RecyclerView;

import com.welrifen.core.MessageIDs;
import com.welrifen.util.UpdateHandler;

/**
 * Once a second, while started, redraws the rows of the list's adapter (so download and play states
 * stay current) and then calls the update listener. The rows are redrawn as changed items, not as a
 * data set change, so the "more episodes" footer is not told that the list changed.
 */
public class ItemListUpdateHandler extends UpdateHandler
{
	private final RecyclerView recyclerView;
	private ItemListAdapter listAdapter;
	private IUpdateListener updateListener;

	public ItemListUpdateHandler(RecyclerView recyclerView)
	{
		this.recyclerView = recyclerView;
		super.setUpdateListener(new IUpdateListener()
		{
			@Override
			public void onHandlerUpdate()
			{
				if (listAdapter != null && !ItemListUpdateHandler.this.recyclerView.isComputingLayout())
					listAdapter.getItemAdapter().notifyItemRangeChanged(0, listAdapter.getItemAdapter().getItemCount());
				if (updateListener != null)
					updateListener.onHandlerUpdate();
			}
		});
	}

	@Override
	public int getMessageId()
	{
		return MessageIDs.ITEM_LIST_UPDATE;
	}

	public void setListAdapter(ItemListAdapter listAdapter)
	{
		this.listAdapter = listAdapter;
	}

	@Override
	public void setUpdateListener(IUpdateListener updateListener)
	{
		this.updateListener = updateListener;
	}
}
