package com.welrifen.activity.podcast;

import android.graphics.Bitmap;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;

import com.welrifen.core.feed.Channel;
import com.welrifen.core.feed.FeedImageLoader;
import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * When a feed header's image is shown, the channel takes its normal colour from the image (its
 * average colour) and the header's collapsing toolbar, if it has one, takes it as scrim colour.
 */
public class HeaderImageLoaderListener implements FeedImageLoader.Listener
{
	private final View headerRoot;
	private final Channel channel;

	public HeaderImageLoaderListener(View headerRoot, Channel channel)
	{
		this.headerRoot = headerRoot;
		this.channel = channel;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap)
	{
		int average = Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0) | 0xFF000000;
		channel.getColor().set(average, channel.getColor().getVibrant());
		View toolbar = headerRoot.findViewById(R.id.LinearLayoutHeader);
		if (toolbar instanceof CollapsingToolbarLayout)
			((CollapsingToolbarLayout) toolbar).setContentScrimColor(average);
	}
}
