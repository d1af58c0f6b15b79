package com.welrifen.util;

public class FileUtil
{
	/** The part of the file name after its last dot, lower case; "" when it has none. */
	public static String getExtension(String filename)
	{
		if (filename == null)
			return "";
		int slash = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
		int dot = filename.lastIndexOf('.');
		return dot > slash ? filename.substring(dot + 1).toLowerCase() : "";
	}
}
