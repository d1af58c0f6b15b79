package com.welrifen.activity.podcast;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * One pane or two: when the main screen's layout has a channelFragmentContainer (wide screens,
 * layout-w600dp), a ChannelFragment shows the selected feed beside the feed list.
 */
class ChannelFragmentManager
{
	/** Adds the feed pane, if the layout has room for it and it is not there yet. */
	static void onResume(FragmentActivity activity, View feedListView, FragmentManager fragmentManager)
	{
		View container = feedListView.getRootView().findViewById(R.id.channelFragmentContainer);
		if (container == null)
			container = activity.findViewById(R.id.channelFragmentContainer);
		if (container != null && findChannelFragment(fragmentManager) == null)
		{
			ChannelFragment fragment = new ChannelFragment();
			fragment.setMultiFragment(true);
			fragmentManager.beginTransaction().add(R.id.channelFragmentContainer, fragment, ChannelFragment.CHANNEL_FRAGMENT_TAG)
					.commitAllowingStateLoss();
		}
	}

	/** Removes the feed pane; the next onResume adds a fresh one for the layout then in use. */
	static void onPause(FragmentActivity activity, FragmentManager fragmentManager)
	{
		Fragment fragment = findChannelFragment(fragmentManager);
		if (fragment != null && !activity.isFinishing())
			fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
	}

	/** The feed pane, or null in one-pane mode. */
	static ChannelFragment findChannelFragment(FragmentManager fragmentManager)
	{
		return (ChannelFragment) fragmentManager.findFragmentByTag(ChannelFragment.CHANNEL_FRAGMENT_TAG);
	}
}
