package com.welrifen.util;

public class MathUtil
{
	/** The value, but no more than max. */
	public static int ceil(int value, int max)
	{
		return Math.min(value, max);
	}

	/** The value, but no less than min. */
	public static int floor(int value, int min)
	{
		return Math.max(value, min);
	}
}
