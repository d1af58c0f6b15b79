package com.welrifen.billing;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * STAND-IN for the app store's billing service, which is not available here. Nothing has been
 * bought: the start message says purchases are not available, and no activity result is billing's.
 */
public class Billing
{
	public static final String START_MESSAGE = "Free version: purchases are not available";

	private static final Billing instance = new Billing();

	public static Billing getInstance()
	{
		return instance;
	}

	public void showApplicationStartMessages(Activity activity)
	{
		Toast.makeText(activity, START_MESSAGE, Toast.LENGTH_LONG).show();
	}

	/** Always false: no purchase flow was started, so the caller handles every result. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
}
