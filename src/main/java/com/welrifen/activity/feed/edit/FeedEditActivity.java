/*
 * Edits a channel passed in through a static field rather than the intent: prepareForEdit must run
 * before the activity starts, or onCreate closes it. onCreate fills the fields from that channel.
 * A text watcher previews the auto-delete description on a throwaway channel, so typing changes
 * nothing. Only the save button copies nickname and count back and stores the channel.
 */
package com.welrifen.activity.feed.edit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrifen.activity.flurry.FlurryActivity;
import com.welrifen.core.RssManager;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.updater.autodelete.AutoDeletePolicy;
import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * Edits the channel handed over by prepareForEdit: its nickname and how many episodes download
 * automatically; the auto-delete policy follows that number and is shown as it changes. Save stores
 * the channel with RssManager.updateChannel and returns RESULT_OK; back returns RESULT_CANCELED.
 */
public class FeedEditActivity extends FlurryActivity
{
	/**
	 * Static, so it is shared by every instance and stays set after the screen closes until
	 * prepareForEdit replaces it.
	 */
	private static Channel channel;

	public static void prepareForEdit(Channel channel)
	{
		FeedEditActivity.channel = channel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// With nothing handed over there is nothing to edit, so the screen closes before any
		// layout is set.
		if (channel == null)
		{
			finish();
			return;
		}
		setContentView(R.layout.feed_edit);
		// The listeners capture this local, so they keep working on the channel shown even if
		// prepareForEdit is called again while the screen is open.
		final Channel edited = channel;
		((TextView) findViewById(R.id.textViewFeedEditTitle)).setText(edited.getTitle());
		final EditText nickname = (EditText) findViewById(R.id.editTextNickname);
		final EditText maxEnclosures = (EditText) findViewById(R.id.editTextMaxEnclosures);
		final TextView autoDelete = (TextView) findViewById(R.id.textViewAutoDelete);
		nickname.setText(edited.getNickname());
		maxEnclosures.setText(String.valueOf(edited.getMaxEnclosuresToDownload()));
		autoDelete.setText("Auto-delete: " + AutoDeletePolicy.getPolicyDescription(edited));
		maxEnclosures.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// A fresh Channel with only the URL and the typed count is described, so the
				// edited channel keeps its old values until Save; text that does not parse
				// previews the old count.
				Channel preview = new Channel(edited.getUrl());
				preview.setMaxEnclosuresToDownload(parseCount(s.toString(), edited.getMaxEnclosuresToDownload()));
				autoDelete.setText("Auto-delete: " + AutoDeletePolicy.getPolicyDescription(preview));
			}
		});
		findViewById(R.id.buttonSaveFeed).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				edited.setNickname(nickname.getText().toString().trim());
				// Same fallback as the preview, so Save stores exactly the count the auto-delete
				// line last described.
				edited.setMaxEnclosuresToDownload(parseCount(maxEnclosures.getText().toString(), edited.getMaxEnclosuresToDownload()));
				RssManager.updateChannel(edited, false);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/** A whole number of at least 0; anything else keeps the old value. */
	static int parseCount(String text, int oldValue)
	{
		try
		{
			// Examples: " 5 " gives 5, "-2" gives 0, and "", "x" or a number too big for an int
			// throw and give oldValue.
			return Math.max(0, Integer.parseInt(text.trim()));
		}
		catch (NumberFormatException e)
		{
			return oldValue;
		}
	}
}
