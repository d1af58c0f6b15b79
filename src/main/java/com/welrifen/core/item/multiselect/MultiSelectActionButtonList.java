/*
 * Each button takes a copy of the selection from MultiSelector, applies its action to every
 * selected item in selection order, then clears the selection, which tells the selector's
 * observers and so ends multi-select mode.
 */
package com.welrifen.core.item.multiselect;

import android.app.Activity;
import android.view.View;

import com.welrifen.core.RssManager;
import com.welrifen.core.item.Item;
import com.welrifen.core.item.actions.ItemActionForceDownload;
import com.welrifen.header.ActionButton;
import com.torvenex.android.applications.welrifen.v1_0.R;

import java.util.ArrayList;

/**
 * The buttons of the multi-select header bar: download the selected episodes, or mark them done.
 * Either ends multi-select mode.
 */
public class MultiSelectActionButtonList extends ArrayList<ActionButton>
{
	public MultiSelectActionButtonList(final Activity activity)
	{
		add(new ActionButton(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				for (Item item : MultiSelector.getInstance().getSelectedItems())
				{
					// Items with an empty enclosure URL are skipped, since there is nothing to
					// download.
					if (item.getEnclosureUrl().length() > 0)
						new ItemActionForceDownload().doIt(null, activity, item, view);
				}
				// Cleared once, after every item is handled, so observers hear a single change for
				// the whole batch.
				MultiSelector.getInstance().clearSelectedItems();
			}
		}, R.drawable.ic_download, "Download now"));
		add(new ActionButton(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				for (Item item : MultiSelector.getInstance().getSelectedItems())
					RssManager.setConsumed(item, Item.ConsumedStates.DONE, true);
				MultiSelector.getInstance().clearSelectedItems();
			}
		}, R.drawable.ic_done, "Mark done"));
	}
}
