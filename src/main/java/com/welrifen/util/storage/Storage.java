package com.welrifen.util.storage;

import android.content.Context;
import android.os.Environment;

import com.welrifen.util.PreferenceUtil;

import java.io.File;

/**
 * Where the app keeps its files: the directory chosen under "storage_directory_key", or by default
 * the app's external files directory (its internal files directory when there is none). The
 * choice is read once by initialize; resetInitialized makes the next initialize read it again.
 */
public class Storage
{
	public static final String PREFERENCE_STORAGE_DIRECTORY = "storage_directory_key";
	private static final String WELRIFEN_FOLDER = "WelriFen";

	private static final StorageDirectoryValidator validator = new StorageDirectoryValidator();
	private static boolean initialized = false;
	private static String storageDirectory;

	public static synchronized void initialize(Context context)
	{
		if (initialized)
			return;
		String chosen = PreferenceUtil.getApplicationPreference(context, PREFERENCE_STORAGE_DIRECTORY, "").trim();
		if (chosen.length() > 0)
		{
			storageDirectory = chosen;
		}
		else
		{
			File external = context.getExternalFilesDir(null);
			storageDirectory = (external != null ? external : context.getFilesDir()).getPath();
		}
		initialized = true;
	}

	public static synchronized void resetInitialized()
	{
		initialized = false;
	}

	public static boolean isExternalStorageAvailable()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The root directory; initialize must have run. */
	public static synchronized String getStorageDirectory()
	{
		if (storageDirectory == null)
			throw new IllegalStateException("Storage.initialize has not run");
		return storageDirectory;
	}

	/** The app's own folder in the storage directory; feeds keep their episodes below it. */
	public static String getWelriFenDirectory()
	{
		return new File(getStorageDirectory(), WELRIFEN_FOLDER).getPath();
	}

	public static StorageDirectoryValidator getStorageDirectoryValidator()
	{
		return validator;
	}
}
