package com.welrifen.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Shows each tooltip once. A shown tooltip is remembered under its key; the setting
 * "preference_show_tooltips" (default on) turns all tooltips off.
 */
public class ToolTipDisplayer
{
	public static final String PREFERENCE_SHOW_TOOLTIPS = "preference_show_tooltips";

	/** The root and anchor name where the tip belongs; the tip is shown as a long toast. */
	public void showToolTip(Context context, View root, View anchor, String text, String prefKey)
	{
		if (!PreferenceUtil.getApplicationPreference(context, PREFERENCE_SHOW_TOOLTIPS, true))
			return;
		if (PreferenceUtil.getApplicationPreference(context, prefKey, false))
			return;
		PreferenceUtil.saveApplicationPreference(context, prefKey, true);
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
