package com.welrifen.core.marshmallow;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.welrifen.util.ApiCompatibility;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks at run time (API 23 and up) for the dangerous permissions the app uses: the phone state, to
 * pause playback during calls. Asked once per process, so a refusal is not asked again on every
 * resume.
 */
public class MarshmallowPermissions
{
	public static final int REQUEST_CODE = 23;
	private static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE };
	private static boolean asked = false;

	@TargetApi(23)
	public void checkPermissionRequirement(Activity activity)
	{
		if (asked || !ApiCompatibility.isVersionAtLeast(23))
			return;
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS)
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				missing.add(permission);
		if (!missing.isEmpty())
		{
			asked = true;
			activity.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
		}
	}
}
