/*
 * Static helpers for views, the main thread, the package version and restarting the process.
 */
package com.welrifen.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class AndroidUtil
{
	/** Inflates the layout anew; the old view, if any, is taken out of its parent first. */
	public static View inflateLayout(Context context, View oldView, int layoutId)
	{
		// A view may have only one parent. The new view is inflated with no parent, so the layout_
		// attributes on its root are ignored until the caller adds it.
		if (oldView != null && oldView.getParent() instanceof ViewGroup)
			((ViewGroup) oldView.getParent()).removeView(oldView);
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	public static void setVisibility(View view, boolean visible)
	{
		// Hidden views use GONE, so they take no space, and a null view is ignored.
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static void setVisibility(View root, int id, boolean visible)
	{
		if (root != null)
			setVisibility(root.findViewById(id), visible);
	}

	public static void notifyAdapterOnMainThread(final BaseAdapter adapter)
	{
		// Posting lets a background thread change the data and still notify the adapter on the UI
		// thread, where Android requires it.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				adapter.notifyDataSetChanged();
			}
		});
	}

	public static String getVersionNumber(Context context)
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "unknown";
		}
	}

	public static void killMe()
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** Starts the app's launcher screen in a new task and ends this process. */
	public static void restartMe(Activity activity)
	{
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		if (intent != null)
		{
			// CLEAR_TASK with NEW_TASK drops the old task's screens so that the launcher screen
			// starts alone. The process is then killed, so static state starts fresh.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
		}
		activity.finish();
		killMe();
	}
}
