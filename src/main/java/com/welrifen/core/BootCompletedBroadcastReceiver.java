/*
 * On a broadcast, reads the boot_complete_autostart flag from the default shared preferences,
 * treating it as false when absent. Only when the flag is true does it start WelriFenService with
 * the service's start action; otherwise it just logs.
 */
package com.welrifen.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.welrifen.util.LOG;

public class BootCompletedBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		LOG.i(this, "Determining if WelriFen gets started after boot");
		boolean startOnBoot = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("boot_complete_autostart", false);
		if (startOnBoot) {
			LOG.i(this, "Starting WelriFen after boot");
			Intent serviceIntent = new Intent(context, WelriFenService.class);
			serviceIntent.setAction(WelriFenService.START_SERVICE_ACTION);
			context.startService(serviceIntent);
		} else {
			LOG.i(this, "Not starting WelriFen after boot");
		}

	}
}
