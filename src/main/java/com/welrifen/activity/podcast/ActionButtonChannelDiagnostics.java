/*
 * Starts a background check of the channel's feed on tap and shows the outcome in a dialog, titled
 * with the channel's title or nickname, once the check ends. A result other than OK is worded as a
 * failure with the feed URL.
 */
package com.welrifen.activity.podcast;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.welrifen.activity.feed.diagnostics.ChannelDiagnostics;
import com.welrifen.core.feed.Channel;
import com.welrifen.header.ActionButton;
import com.torvenex.android.applications.welrifen.v1_0.R;

/** Checks that the channel's feed can be fetched and read, and shows the result in a dialog. */
public class ActionButtonChannelDiagnostics extends ActionButton
{
	public ActionButtonChannelDiagnostics(final Activity activity, final Channel channel)
	{
		super(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ChannelDiagnostics.startDiagnosis(channel, new ChannelDiagnostics.CompletionListener()
				{
					@Override
					public void onComplete(final Channel.DiagnosisState state)
					{
						// runOnUiThread runs the code at once when called on the UI thread and
						// otherwise posts it there.
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// The check can end after the user has left the screen; a
								// finishing activity gets no dialog.
								if (activity.isFinishing())
									return;
								new AlertDialog.Builder(activity).setTitle("Diagnostics: " + channel.getTitleOrNickname())
										.setMessage(state == Channel.DiagnosisState.OK
												? "The feed was fetched and read without problems."
												: "The feed could not be fetched or read from " + channel.getUrl())
										.setPositiveButton("OK", null).show();
							}
						});
					}
				});
			}
		}, R.drawable.ic_diagnostics, "Diagnostics");
	}
}
