package com.welrifen.header;

import android.view.View;

import com.welrifen.core.item.multiselect.MultiSelector;
import com.welrifen.util.AndroidUtil;
import com.torvenex.android.applications.welrifen.v1_0.R;

import java.util.List;

/**
 * The action buttons of the header's multi-select bar. That bar shows, instead of the top bar,
 * only while multi-select mode is on.
 */
public class ActionBarMultiSelect extends ActionBar
{
	public ActionBarMultiSelect(View root, List<ActionButton> buttons)
	{
		super(root, R.id.LinearLayoutActionBarMultiSelect, buttons);
	}

	@Override
	public void updateViews()
	{
		super.updateViews();
		boolean multiSelect = MultiSelector.getInstance().isMultiSelectMode();
		AndroidUtil.setVisibility(root, R.id.LinearLayoutHeaderMultiSelect, multiSelect);
		AndroidUtil.setVisibility(root, R.id.LinearLayoutHeaderTop, !multiSelect);
	}
}
