package com.welrifen.header;

import android.app.Activity;
import android.view.View;

import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * The header's main action button (imageButtonAction1). It shows only when the tab gives it a
 * click listener; the tab's header text is its description.
 */
public class HeaderButton
{
	public void configure(Activity activity, View headerContainer, View.OnClickListener listener, String text)
	{
		View button = headerContainer.findViewById(R.id.imageButtonAction1);
		button.setOnClickListener(listener);
		button.setContentDescription(text);
		button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
	}
}
