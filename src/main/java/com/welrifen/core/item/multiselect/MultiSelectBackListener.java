/*
 * The header shows the back icon; its click listener empties the shared MultiSelector selection,
 * which tells observers only when something was selected.
 */
package com.welrifen.core.item.multiselect;

import android.view.View;

import com.welrifen.header.HeaderFeed;
import com.welrifen.themes.Icons;

/** Back in the multi-select header bar ends multi-select mode. */
public class MultiSelectBackListener implements HeaderFeed.IBackAction
{
	@Override
	public Icons.Icon getIcon()
	{
		return Icons.Icon.BACK;
	}

	@Override
	public View.OnClickListener getOnClickListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				MultiSelector.getInstance().clearSelectedItems();
			}
		};
	}
}
