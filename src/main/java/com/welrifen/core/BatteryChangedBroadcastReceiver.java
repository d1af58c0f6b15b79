/*
 * Pauses playback when external power is removed, using a process-wide setting that says which
 * power sources count. Each broadcast compares the new plugged value with the last one this
 * receiver object saw, then stores the new value. Only a change from a plugged state to unplugged
 * triggers the check, and the source that was unplugged must be enabled.
 */
package com.welrifen.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.util.LOG;

public class BatteryChangedBroadcastReceiver extends BroadcastReceiver {
	public static final int BATTERY_PLUGGED_POWER_OFF = 0;
	public static final int BATTERY_PLUGGED_POWER_AC = 1;
	public static final int BATTERY_PLUGGED_POWER_USB = 2;
	public static final int BATTERY_PLUGGED_POWER_BOTH = 3;
	
	/**
	 * Static, so the setting is shared by every receiver instance; 0 disables pausing and 3 covers
	 * both AC and USB.
	 */
	private static int enabledLevel = BATTERY_PLUGGED_POWER_OFF; 
	public static int getEnabledLevel() {
		return enabledLevel;
	}
	public static void setEnabledLevel(int enabledLevel) {
		BatteryChangedBroadcastReceiver.enabledLevel = enabledLevel;
	}

	/**
	 * Starts at -1, so a first broadcast reporting unplugged counts as a change to off. With -1,
	 * neither the AC branch nor the USB branch matches, so nothing pauses.
	 */
	private int lastPlugged = -1;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int newPlugged = intent.getExtras().getInt(BatteryManager.EXTRA_PLUGGED);
		boolean transitioningToOff = (lastPlugged != BATTERY_PLUGGED_POWER_OFF && newPlugged == BATTERY_PLUGGED_POWER_OFF);
		if (enabledLevel != BATTERY_PLUGGED_POWER_OFF && transitioningToOff) {
			// Check if AC detach is enabled and active
			if (lastPlugged == BATTERY_PLUGGED_POWER_AC) {
				if (enabledLevel == BATTERY_PLUGGED_POWER_AC || enabledLevel == BATTERY_PLUGGED_POWER_BOTH) {
					// Pause when AC detached
					LOG.i(this, "Pausing due to AC disconnect");
					MediaPlayerController.instance().pause();
				}
			}
			// Check if USB detach is enabled and active
			else if (lastPlugged == BATTERY_PLUGGED_POWER_USB) {
				if (enabledLevel == BATTERY_PLUGGED_POWER_USB || enabledLevel == BATTERY_PLUGGED_POWER_BOTH) {
					// Pause when USB detached
					LOG.i(this, "Pausing due to USB disconnect");
					MediaPlayerController.instance().pause();
				}
			}
		}
		lastPlugged = newPlugged;
	}
}
