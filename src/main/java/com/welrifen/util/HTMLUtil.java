package com.welrifen.util;

import java.util.regex.Pattern;

public class HTMLUtil
{
	/** Removes each element with the given tag name, its contents included. */
	public static String removeElement(String html, String tagName)
	{
		if (html == null)
			return null;
		String t = Pattern.quote(tagName);
		html = Pattern.compile("<" + t + "\\b[^>]*?/>", Pattern.CASE_INSENSITIVE).matcher(html).replaceAll("");
		return Pattern.compile("<" + t + "\\b.*?</" + t + "\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
				.matcher(html).replaceAll("");
	}
}
