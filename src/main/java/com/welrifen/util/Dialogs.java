package com.welrifen.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

/**
 * Message dialogs shown over an activity.
 */
public class Dialogs
{
	public static void showExternalStorageWarning(Activity activity)
	{
		new AlertDialog.Builder(activity)
				.setTitle("Storage not available")
				.setMessage("The storage card is missing or not mounted. Episodes cannot be downloaded or played until it is available again.")
				.setPositiveButton("OK", null)
				.show();
	}

	/** Shows the HTML in a web view (JavaScript stays off) under the title. */
	public static void showWebPage(Activity activity, String title, String html)
	{
		WebView webView = new WebView(activity);
		webView.loadDataWithBaseURL(null, StringUtil.killNull(html), "text/html", "UTF-8", null);
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setView(webView)
				.setPositiveButton("Close", null)
				.show();
	}
}
