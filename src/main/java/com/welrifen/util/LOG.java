package com.welrifen.util;

import android.util.Log;

/**
 * Logging with a tag taken from the caller: a String is the tag, a Class or an object gives its simple name.
 */
public class LOG
{
	private static String tag(Object owner)
	{
		if (owner instanceof String)
			return (String) owner;
		Class<?> c = owner instanceof Class ? (Class<?>) owner : owner == null ? LOG.class : owner.getClass();
		String name = c.getSimpleName();
		return name.length() == 0 ? c.getName() : name;
	}

	public static void i(Object owner, String msg)
	{
		Log.i(tag(owner), msg);
	}

	public static void w(Object owner, String msg)
	{
		Log.w(tag(owner), msg);
	}

	public static void e(Object owner, String msg)
	{
		Log.e(tag(owner), msg);
	}

	public static void e(Object owner, String msg, Throwable t)
	{
		Log.e(tag(owner), msg, t);
	}
}
