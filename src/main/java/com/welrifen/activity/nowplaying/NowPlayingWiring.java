package com.welrifen.activity.nowplaying;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welrifen.core.item.Item;
import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.util.AndroidUtil;
import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * The now-playing screen's taps: the feed image shows or hides the show notes over the artwork,
 * and the episode title opens the current episode's web page.
 */
public class NowPlayingWiring
{
	public void wireUp(final Activity activity, View view)
	{
		final View showNotes = view.findViewById(R.id.webViewNowPlayingDescription);
		view.findViewById(R.id.imageViewNowPlaying).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AndroidUtil.setVisibility(showNotes, showNotes.getVisibility() != View.VISIBLE);
			}
		});
		view.findViewById(R.id.textViewNowPlayingEpisodeTitle).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Item item = MediaPlayerController.instance().getCurrentItem();
				if (item == null || item.getLink().length() == 0)
					return;
				try
				{
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
				}
				catch (ActivityNotFoundException e)
				{
					// no browser: nothing to open the page with
				}
			}
		});
	}
}
