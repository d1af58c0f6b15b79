package com.welrifen.core.feed;

import android.view.View;
import android.widget.ImageView;

import com.torvenex.android.applications.welrifen.v1_0.R;

/**
 * The feed image views of a header: the thumbnail (inside HeaderFeedRoot), the feed type icon and
 * the background picture. A lookup on a null view, or a view without the id, gives null.
 */
public class FeedThumbnail
{
	public static ImageView findFeedImageView(View headerFeedRoot)
	{
		return find(headerFeedRoot, R.id.imageViewFeedThumbnail);
	}

	public static ImageView findFeedTypeImageView(View headerRoot)
	{
		return find(headerRoot, R.id.imageViewFeedType);
	}

	public static ImageView findBackgroundImageView(View headerRoot)
	{
		return find(headerRoot, R.id.imageViewHeaderBackground);
	}

	private static ImageView find(View root, int id)
	{
		return root == null ? null : (ImageView) root.findViewById(id);
	}

	/**
	 * Loads the channel's image into the thumbnail and the background; the listener hears when it
	 * is shown. The feed type icon is left to the caller.
	 */
	public void populate(Channel channel, ImageView imageView, ImageView feedTypeView, ImageView backgroundView, FeedImageLoader.Listener listener)
	{
		if (imageView != null)
			new FeedImageLoader().loadImage(channel, imageView, backgroundView, listener);
	}
}
