package com.welrifen.activity.backup;

import android.os.Environment;

import com.welrifen.util.LOG;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Backups of the feed database live in WelriFen/backups on external storage. Older releases wrote
 * the backup file straight into the root of external storage.
 */
public class Backup
{
	public static final String BACKUP_FILE_NAME = "welrifen_backup.db";

	public static File getBackupFile()
	{
		return new File(Environment.getExternalStorageDirectory(), "WelriFen" + File.separator + "backups" + File.separator + BACKUP_FILE_NAME);
	}

	/** Moves a backup from the old place to the backup folder, unless one is there already. */
	public static void migrateLegacyBackups()
	{
		File legacy = new File(Environment.getExternalStorageDirectory(), BACKUP_FILE_NAME);
		File target = getBackupFile();
		if (!legacy.isFile() || target.exists())
			return;
		try
		{
			FileUtils.moveFile(legacy, target);
			LOG.i(Backup.class, "Moved legacy backup to " + target);
		}
		catch (IOException e)
		{
			LOG.e(Backup.class, "Moving legacy backup failed", e);
		}
	}
}
