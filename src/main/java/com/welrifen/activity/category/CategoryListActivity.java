package com.welrifen.activity.category;

import android.app.Activity;

import com.welrifen.core.parsers.Outline;

/** Lists the feeds of a directory category. */
public class CategoryListActivity extends Activity
{
	/** The category shown, handed over before the screen starts. */
	private static Outline category = null;

	public static void cleanUp()
	{
		category = null;
	}
}
