package com.welrifen.themes;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * Applies the app's colours (res/values/colors.xml) to activities, lists, rows and tab strips.
 */
public class Themes
{
	private static int color(Context context, int colorId)
	{
		return ContextCompat.getColor(context, colorId);
	}

	public static class Misc
	{
		/** Call before setContentView, so the views are created with the app theme. */
		public static void applyTheme(Activity activity)
		{
			activity.setTheme(R.style.AppTheme);
		}
	}

	public static class Adapters
	{
		/** List containers: RecyclerView, ListView, ViewPager. */
		public static class Background
		{
			public static void apply(View view)
			{
				view.setBackgroundColor(color(view.getContext(), R.color.list_background));
			}
		}

		public static class Row
		{
			/** Gives a row its own selector: pressed and selected rows stand out from normal ones. */
			public static class Selector
			{
				public static void apply(View row)
				{
					Context context = row.getContext();
					StateListDrawable selector = new StateListDrawable();
					selector.addState(new int[] { android.R.attr.state_pressed },
							new ColorDrawable(color(context, R.color.row_pressed)));
					selector.addState(new int[] { android.R.attr.state_selected },
							new ColorDrawable(color(context, R.color.row_selected)));
					selector.addState(new int[] {}, new ColorDrawable(color(context, R.color.row_normal)));
					ViewCompat.setBackground(row, selector);
				}
			}
		}
	}

	public static class Tabs
	{
		public static void apply(PagerSlidingTabStrip tabs)
		{
			tabs.setBackgroundColor(color(tabs.getContext(), R.color.tab_background));
			tabs.setTextColorResource(R.color.tab_text);
			tabs.setIndicatorColorResource(R.color.tab_indicator);
			tabs.setUnderlineColorResource(R.color.tab_indicator);
			tabs.setDividerColorResource(R.color.tab_divider);
		}
	}
}
