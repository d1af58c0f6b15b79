package com.welrifen.util.filechooser;

import android.app.Activity;

import java.io.File;

/** Lets the user pick a directory. */
public class FileChooserActivity extends Activity
{
	/** The directory being browsed; kept across instances until cleanUp. */
	private static File currentDirectory = null;

	public static void cleanUp()
	{
		currentDirectory = null;
	}
}
