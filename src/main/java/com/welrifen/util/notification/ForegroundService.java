package com.welrifen.util.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base of the app's started (not bound) services. */
public class ForegroundService extends Service
{
	/** Started services only: binding is not offered. */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
