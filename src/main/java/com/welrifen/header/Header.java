package com.welrifen.header;

import android.app.Activity;
import android.view.View;

import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * The main screen's header: its titles and the back (or menu) button of the top bar.
 */
public class Header
{
	private View view;

	public void wireUp(View view, Activity activity, String title, String subtitle, HeaderFeed.IBackAction backAction)
	{
		this.view = view;
		updateHeaderText(view, title, subtitle);
		HeaderFeed.setHeaderBackListener(view, activity, R.id.LinearLayoutHeaderTop, backAction);
	}

	/** Drops the back button's listener, so the header no longer holds the activity. */
	public void unWire()
	{
		if (view == null)
			return;
		View back = view.findViewById(R.id.LinearLayoutHeaderTop).findViewById(R.id.relativeLayoutAppIconBack);
		back.setOnClickListener(null);
		view = null;
	}

	/** A null status counts as none. */
	public static void updateHeaderText(View view, String primary, String status)
	{
		HeaderFeed.setHeaderTitles(view, primary, status == null ? "" : status);
	}
}
