package com.welrifen.activity.item;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrifen.activity.flurry.FlurryActivity;
import com.welrifen.core.item.Item;
import com.welrifen.util.HTMLUtil;

/**
 * Shows the current item: its title and its description as HTML (JavaScript off, no audio or video
 * elements). The item stays current after the activity closes, so the list it came from can scroll
 * back to it.
 */
public class ItemViewActivity extends FlurryActivity
{
	private static Item currentItem;

	public static Item getCurrentItem()
	{
		return currentItem;
	}

	public static void setCurrentItem(Item item)
	{
		currentItem = item;
	}

	public static void cleanUp()
	{
		currentItem = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Item item = currentItem;
		if (item == null)
		{
			finish();
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(item.getTitleForDisplay());
		title.setTextSize(18);
		title.setPadding(16, 16, 16, 16);
		layout.addView(title);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(false);
		String html = HTMLUtil.removeElement(HTMLUtil.removeElement(item.getDescription(), "audio"), "video");
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
	}
}
