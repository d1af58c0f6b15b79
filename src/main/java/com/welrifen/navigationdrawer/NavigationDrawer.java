/*
 * Fills the drawer's list with one entry whose click closes the drawer and starts the settings
 * screen for a result. handleKeyDown lets back close an open drawer. configure must run first,
 * since it stores the DrawerLayout that handleKeyDown reads; until then handleKeyDown returns
 * false.
 */
package com.welrifen.navigationdrawer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrifen.activity.settings.SettingsActivity;
import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * The main screen's navigation drawer (drawer_layout). Its entry "Settings" opens SettingsActivity
 * for result with REQUEST_SETTINGS.
 */
public class NavigationDrawer
{
	public static final int REQUEST_SETTINGS = 1;
	private static final String[] ENTRIES = { "Settings" };

	private DrawerLayout drawerLayout;

	public void configure(final Activity activity, View view)
	{
		drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		ListView list = (ListView) view.findViewById(R.id.navigationDrawerList);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, ENTRIES));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			// Any row opens settings, because the click ignores the position and the list holds
			// only the one entry.
			public void onItemClick(AdapterView<?> parent, View row, int position, long id)
			{
				drawerLayout.closeDrawer(Gravity.LEFT);
				activity.startActivityForResult(new Intent(activity, SettingsActivity.class), REQUEST_SETTINGS);
			}
		});
	}

	/** Back closes an open drawer; returns whether it did. */
	public static boolean handleKeyDown(NavigationDrawer navigationDrawer, int keyCode)
	{
		DrawerLayout drawer = navigationDrawer.drawerLayout;
		// Returning false leaves the key to the caller, for example back while the drawer is
		// closed.
		if (keyCode != KeyEvent.KEYCODE_BACK || drawer == null || !drawer.isDrawerOpen(Gravity.LEFT))
			return false;
		drawer.closeDrawer(Gravity.LEFT);
		return true;
	}
}
