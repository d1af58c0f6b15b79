package com.welrifen.activity.backup;

import android.app.Activity;

import com.welrifen.core.RssDbAdapter;
import com.welrifen.util.LOG;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * On a first run (no feed database yet) with a backup present, the backup becomes the feed
 * database. It must run before the database is opened.
 */
public class Restore
{
	public static void restore(Activity activity)
	{
		File database = activity.getDatabasePath(RssDbAdapter.DATABASE_NAME);
		File backup = Backup.getBackupFile();
		if (database.exists() || !backup.isFile())
			return;
		try
		{
			FileUtils.copyFile(backup, database);
			LOG.i(Restore.class, "Restored feeds from " + backup);
		}
		catch (IOException e)
		{
			LOG.e(Restore.class, "Restoring " + backup + " failed", e);
		}
	}
}
