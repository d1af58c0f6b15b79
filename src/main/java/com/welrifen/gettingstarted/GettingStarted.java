package com.welrifen.gettingstarted;

import android.app.Activity;
import android.app.AlertDialog;

import com.welrifen.util.PreferenceUtil;

/**
 * The getting-started dialog, shown on the first run only.
 */
public class GettingStarted
{
	public static final String PREFERENCE_SHOWN = "getting_started_shown";

	/** Shows the dialog unless it was shown before; returns whether it showed. */
	public boolean show(Activity activity)
	{
		if (PreferenceUtil.getApplicationPreference(activity, PREFERENCE_SHOWN, false))
			return false;
		PreferenceUtil.saveApplicationPreference(activity, PREFERENCE_SHOWN, true);
		new AlertDialog.Builder(activity)
				.setTitle("Getting started")
				.setMessage("FEEDS lists your feeds; tap one for its episodes. AUDIO, VIDEO and NEWS hold "
						+ "the episodes to play or read. The three bars open the menu and settings.")
				.setPositiveButton("OK", null)
				.show();
		return true;
	}
}
