package com.welrifen.core;

import android.annotation.TargetApi;
import android.view.Window;
import android.view.WindowManager;

import com.welrifen.util.ApiCompatibility;

/**
 * Status bar colouring (API 21 and up) and translucency (API 19 and up).
 */
public class StatusBar
{
	/**
	 * Colours the status bar and returns the colour it now shows, so a caller can match other views
	 * to it. Below API 21 nothing is coloured and the requested colour is returned.
	 */
	@TargetApi(21)
	public static int setColor(Window window, int color)
	{
		if (!ApiCompatibility.isVersionAtLeast(21))
			return color;
		// A translucent status bar ignores its colour, so translucency gives way to the colour.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
		return window.getStatusBarColor();
	}

	public static void configureTranslucency(Window window)
	{
		if (ApiCompatibility.isVersionAtLeast(19))
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
}
