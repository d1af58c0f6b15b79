package com.welrifen.activity.podcast;

import android.content.Context;
import android.view.View;

import com.welrifen.core.feed.Channel;
import com.welrifen.core.item.ItemListAdapter;
import com.welrifen.header.ActionButton;
import com.welrifen.util.AndroidUtil;
import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * Switches the hide-done preference and reloads the fragment's list with the channel's items, so
 * done episodes disappear or come back. The label says what a tap will do.
 */
public class ActionButtonShowHideDone extends ActionButton
{
	public ActionButtonShowHideDone(final ChannelFragment fragment, final Channel channel)
	{
		super(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Context context = view.getContext();
				boolean hideDone = !ItemListAdapter.getHideDoneItems(context);
				ItemListAdapter.setHideDoneItems(context, hideDone);
				ItemListAdapter listAdapter = fragment.getListAdapter();
				listAdapter.setItems(channel.getItems(), hideDone);
				AndroidUtil.notifyAdapterOnMainThread(listAdapter);
				fragment.populateFeedHeader(fragment.getActivity(), channel);
			}
		}, isHidingDone(fragment) ? R.drawable.ic_show_done : R.drawable.ic_hide_done,
				isHidingDone(fragment) ? "Show done" : "Hide done");
	}

	private static boolean isHidingDone(ChannelFragment fragment)
	{
		return fragment.getActivity() != null && ItemListAdapter.getHideDoneItems(fragment.getActivity());
	}
}
