package com.welrifen.activity.feed.diagnostics;

import android.os.Handler;
import android.os.Looper;

import com.welrifen.core.RssManager;
import com.welrifen.core.feed.Channel;
import com.welrifen.util.LOG;

/**
 * Checks in the background that a channel's feed can still be fetched and read, records the
 * result on the channel and reports it to the listener on the main thread, as listeners update views.
 */
public class ChannelDiagnostics
{
	public interface CompletionListener
	{
		void onComplete(Channel.DiagnosisState state);
	}

	public static void startDiagnosis(final Channel channel, final CompletionListener listener)
	{
		new Thread("ChannelDiagnostics")
		{
			@Override
			public void run()
			{
				Channel.DiagnosisState state = Channel.DiagnosisState.OK;
				try
				{
					Channel probe = new Channel(channel.getUrl());
					probe.setMaxItemsToFetch(channel.getMaxItemsToFetch());
					RssManager.fetchChannel(probe);
				}
				catch (Exception e)
				{
					LOG.w(ChannelDiagnostics.class, "Diagnosis failed for " + channel.getUrl() + ": " + e);
					state = Channel.DiagnosisState.FAILED;
				}
				channel.setDiagnosisState(state);
				final Channel.DiagnosisState result = state;
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						listener.onComplete(result);
					}
				});
			}
		}.start();
	}
}
