/*
 * Supplies the Feeds tab header: no action buttons, a status with the feed count, and an add
 * button. A click opens a dialog with a fresh single-line text field; Preview trims the text and
 * hands it to openPreview, which gives PreviewActivity a new Channel for that URL and starts it.
 */
package com.welrifen.activity.podcast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.welrifen.activity.subscribe.PreviewActivity;
import com.welrifen.activity.tabs.IHeaderInfo;
import com.welrifen.activity.tabs.Tabs;
import com.welrifen.core.RssManager;
import com.welrifen.core.feed.Channel;
import com.welrifen.header.ActionButton;
import com.torvenex.android.applications.welrifen.v1_0.R;

import java.util.List;

/**
 * The Feeds tab's header: "Feeds", the number of feeds, and an add button that asks for a feed URL
 * and opens that feed's preview.
 */
public class ChannelListFragmentHeaderInfo implements IHeaderInfo
{
	public List<ActionButton> getActionButtons(Activity activity, Tabs tabs)
	{
		return null;
	}

	public View.OnClickListener getOnClickListener(final Activity activity, ImageButton button)
	{
		// The interface lets this method set the button's image as a side effect.
		button.setImageResource(R.drawable.ic_action_add);
		return new View.OnClickListener()
		{
			public void onClick(View view)
			{
				final EditText url = new EditText(activity);
				url.setHint("http://");
				url.setSingleLine();
				new AlertDialog.Builder(activity).setTitle("Add a feed by URL").setView(url)
						.setPositiveButton("Preview", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								openPreview(activity, url.getText().toString().trim());
							}
						}).setNegativeButton("Cancel", null).show();
			}
		};
	}

	/** An empty URL opens nothing. */
	static void openPreview(Activity activity, String url)
	{
		if (url.length() == 0)
			return;
		// The channel reaches PreviewActivity through init, not through the Intent, so init must
		// come before startActivity.
		PreviewActivity.init(new Channel(url));
		activity.startActivity(new Intent(activity, PreviewActivity.class));
	}

	public String getPrimaryHeaderText()
	{
		return "Feeds";
	}

	public String getStatusText()
	{
		// Zero while RssManager has not started; for example 1 gives "1 feed", while 0 or 3 give
		// "0 feeds" or "3 feeds".
		int count = RssManager.getChannelListAdapter() == null ? 0 : RssManager.getChannelListAdapter().getChannels().size();
		return count + (count == 1 ? " feed" : " feeds");
	}
}
