/*
 * Compares the device's API level with a given minimum, inclusive.
 */
package com.welrifen.util;

import android.os.Build;

public class ApiCompatibility
{
	public static boolean isVersionAtLeast(int version)
	{
		return Build.VERSION.SDK_INT >= version;
	}
}
