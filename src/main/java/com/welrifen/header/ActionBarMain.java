package com.welrifen.header;

import android.view.View;

import com.torvenex.android.applications.welrifen.v1_0.R;

import java.util.List;

/** The action buttons of the header's top bar; null or an empty list clears them. */
public class ActionBarMain extends ActionBar
{
	public ActionBarMain(View root, List<ActionButton> buttons)
	{
		super(root, R.id.LinearLayoutActionBar, buttons);
	}
}
