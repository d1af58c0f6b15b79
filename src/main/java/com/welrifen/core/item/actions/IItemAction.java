package com.welrifen.core.item.actions;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import com.welrifen.core.item.Item;

/**
 * Something the user can do to an item, offered under a title (e.g. in an item's menu).
 */
public interface IItemAction
{
	void doIt(BaseAdapter itemListAdapter, Activity activity, Item item, View viewClicked);

	String getTitle();
}
