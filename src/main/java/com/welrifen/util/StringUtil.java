/*
 * Small string helpers that accept null.
 */
package com.welrifen.util;

public class StringUtil
{
	public static String killNull(String s)
	{
		return s == null ? "" : s;
	}

	public static String unescapeXML(String s)
	{
		if (s == null)
			return null;
		// &amp; is replaced last, so the text &amp;lt; becomes &lt; rather than <.
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&#39;", "'").replace("&amp;", "&");
	}
}
