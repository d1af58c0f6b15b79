package com.welrifen.core.item;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;

import com.welrifen.activity.item.ItemViewActivity;
import com.welrifen.core.feed.FeedImageLoader;
import com.welrifen.core.item.actions.IItemAction;
import com.welrifen.core.item.actions.ItemActionForceDownload;
import com.welrifen.core.item.itemslist.ItemViewHolder;
import com.welrifen.core.item.multiselect.MultiSelector;
import com.welrifen.menus.PopupMenu;
import com.welrifen.themes.Icons;
import com.welrifen.themes.Themes;
import com.welrifen.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills an episode row. Subclasses may override any method; postProcessItemAction lets them change
 * the row's action icon.
 */
public class ItemRowPopulator
{
	/** Called with each row's action before the row shows it; this one leaves it as it is. */
	public void postProcessItemAction(ItemAction itemAction)
	{
	}

	/** The episode actions offered for the item: "Download now" while its enclosure is not downloaded. */
	public List<IItemAction> getItemActions(Item item)
	{
		List<IItemAction> actions = new ArrayList<IItemAction>();
		if (item.getEnclosureUrl().length() > 0 && !isDownloaded(item))
			actions.add(new ItemActionForceDownload());
		return actions;
	}

	/**
	 * The context button pops up the item's actions. Without an activity (a preview) or without
	 * actions the button is hidden.
	 */
	public void populateContextButton(View view, ItemViewHolder holder, final BaseAdapter listAdapter, final Activity activity, final Item item)
	{
		final List<IItemAction> actions = activity == null ? new ArrayList<IItemAction>() : getItemActions(item);
		AndroidUtil.setVisibility(holder.contextButton, !actions.isEmpty());
		holder.contextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View clicked)
			{
				android.widget.PopupMenu popup = new android.widget.PopupMenu(activity, clicked);
				for (int i = 0; i < actions.size(); i++)
					popup.getMenu().add(Menu.NONE, i, i, actions.get(i).getTitle());
				popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener()
				{
					@Override
					public boolean onMenuItemClick(MenuItem menuItem)
					{
						actions.get(menuItem.getItemId()).doIt(listAdapter, activity, item, clicked);
						listAdapter.notifyDataSetChanged();
						return true;
					}
				});
				PopupMenu.getInstance().show(popup);
			}
		});
	}

	/**
	 * Title, details (publication date and, with showEpisodeState, the download or done state),
	 * optionally the feed's title and image, and the action icon. A long press starts or extends a
	 * multi-selection; in multi-select mode a tap toggles the row, otherwise a news row opens
	 * ItemViewActivity and any other row pops up its actions.
	 */
	public void populateView(BaseAdapter adapter, final ItemViewHolder holder, final View view, final Item item, boolean showFeedHeader, boolean showChannelImage, boolean showDragHandle, boolean showEpisodeState, final Activity activity)
	{
		holder.title.setText(item.getTitleForDisplay());
		String state = showEpisodeState ? getEpisodeState(item) : "";
		holder.details.setText(item.getPubDate() + (state.length() > 0 && item.getPubDate().length() > 0 ? " - " : "") + state);
		AndroidUtil.setVisibility(holder.feedTitle, showFeedHeader && item.getChannel() != null);
		if (showFeedHeader && item.getChannel() != null)
			holder.feedTitle.setText(item.getChannel().getTitleOrNickname());
		AndroidUtil.setVisibility(holder.feedImage, showChannelImage && item.getChannel() != null);
		if (showChannelImage && item.getChannel() != null)
			new FeedImageLoader().loadImage(item.getChannel(), holder.feedImage, null, null);

		ItemAction itemAction = new ItemAction(Icons.getEpisodeId(Icons.EpisodeIcon.SHOW));
		postProcessItemAction(itemAction);
		holder.actionImage.setImageResource(itemAction.getImageResourceId());

		final MultiSelector multiSelector = MultiSelector.getInstance();
		Themes.Adapters.Row.Selector.apply(view);
		view.setSelected(multiSelector.isSelected(item));
		view.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				multiSelector.select(item);
				return true;
			}
		});
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (multiSelector.isMultiSelectMode())
					multiSelector.toggle(item);
				else if (item.getItemType() == Item.ItemTypes.NEWS && activity != null)
				{
					ItemViewActivity.setCurrentItem(item);
					activity.startActivity(new Intent(activity, ItemViewActivity.class));
				}
				else
					holder.contextButton.performClick();
			}
		});
	}

	private static boolean isDownloaded(Item item)
	{
		return item.getChannel() != null && item.getEnclosureUrl().length() > 0 && item.isDownloaded();
	}

	/** "Done", "Downloaded", "Downloading" (download asked for), "In progress", or "" otherwise. */
	static String getEpisodeState(Item item)
	{
		if (item.getConsumedState() == Item.ConsumedStates.DONE)
			return "Done";
		if (isDownloaded(item))
			return "Downloaded";
		if (item.isForceDownload())
			return "Downloading";
		return item.getConsumedState() == Item.ConsumedStates.IN_PROGRESS ? "In progress" : "";
	}
}
