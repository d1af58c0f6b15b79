package com.welrifen.core.item;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrifen.core.item.itemslist.ItemAdapter;
import com.welrifen.core.item.itemslist.ItemViewHolder;
import com.welrifen.util.PreferenceUtil;
import com.torvenex.android.applications.welrifen.v1_0.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of a list, for a ListView (this adapter) or a RecyclerView (getItemAdapter). Both
 * draw their rows with the same ItemRowPopulator and are told of changes together.
 */
public class ItemListAdapter extends BaseAdapter
{
	public static final String PREFERENCE_HIDE_DONE_ITEMS = "hide_done_items";

	private final ItemRowPopulator rowPopulator;
	private final ItemAdapter itemAdapter = new ItemAdapter(this);
	/** Replaced whole by setItems, so a reader on another thread sees either list complete. */
	private volatile List<Item> items = new ArrayList<Item>();
	private Activity activity;
	private boolean showEpisodeState = true;
	private boolean showFeedHeader = false;

	public ItemListAdapter()
	{
		this(new ItemRowPopulator());
	}

	public ItemListAdapter(ItemRowPopulator rowPopulator)
	{
		this.rowPopulator = rowPopulator;
	}

	public static boolean getHideDoneItems(Context context)
	{
		return PreferenceUtil.getApplicationPreference(context, PREFERENCE_HIDE_DONE_ITEMS, false);
	}

	public static void setHideDoneItems(Context context, boolean hideDone)
	{
		PreferenceUtil.saveApplicationPreference(context, PREFERENCE_HIDE_DONE_ITEMS, hideDone);
	}

	public void setItems(List<Item> items)
	{
		setItems(items, false);
	}

	/** A copy of the items, in their order, without the DONE ones when hideDone is set. */
	public void setItems(List<Item> items, boolean hideDone)
	{
		List<Item> shown = new ArrayList<Item>();
		synchronized (items)
		{
			for (Item item : items)
			{
				if (!hideDone || item.getConsumedState() != Item.ConsumedStates.DONE)
					shown.add(item);
			}
		}
		this.items = shown;
	}

	public List<Item> getItems()
	{
		return items;
	}

	public ItemAdapter getItemAdapter()
	{
		return itemAdapter;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	public void setShowEpisodeState(boolean showEpisodeState)
	{
		this.showEpisodeState = showEpisodeState;
	}

	public void setShowFeedHeader(boolean showFeedHeader)
	{
		this.showFeedHeader = showFeedHeader;
	}

	/** Also tells the RecyclerView adapter, so both kinds of list follow the items. */
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		itemAdapter.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Item getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
			view.setTag(new ItemViewHolder(view));
		}
		bindRow((ItemViewHolder) view.getTag(), getItem(position));
		return view;
	}

	/** Draws one row, of either kind of list, through the populator. */
	public void bindRow(ItemViewHolder holder, Item item)
	{
		rowPopulator.populateView(this, holder, holder.itemView, item, showFeedHeader, showFeedHeader, false, showEpisodeState, activity);
		rowPopulator.populateContextButton(holder.itemView, holder, this, activity, item);
	}
}
