package com.welrifen.util;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;

public class SnackBarUtil
{
	/** A short snackbar in the parent, or in the activity's content view when there is no parent. */
	public static void show(Activity activity, ViewGroup parent, String message)
	{
		View view = parent != null ? parent : activity.findViewById(android.R.id.content);
		Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
	}
}
