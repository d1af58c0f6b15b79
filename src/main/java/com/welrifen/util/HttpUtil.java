/*
 * Fetches a URL with a GET and returns the body as text.
 */
package com.welrifen.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class HttpUtil
{
	/** A GET of the URL; the body as UTF-8 text. */
	public static String doGet(String url) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// These 30 s limits make a stalled server end in an exception instead of a hang.
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		try
		{
			int code = connection.getResponseCode();
			// Codes of 400 and above become an IOException before any body is read.
			if (code >= 400)
				throw new IOException("HTTP " + code + " for " + url);
			InputStream in = connection.getInputStream();
			try
			{
				return IOUtils.toString(in, "UTF-8");
			}
			finally
			{
				in.close();
			}
		}
		finally
		{
			connection.disconnect();
		}
	}
}
