package com.welrifen.core.feed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.welrifen.util.LOG;
import com.torvenex.android.applications.welrifen.v1_0.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Shows a channel's image: the cached copy at once, else the placeholder while the image URL is
 * fetched on a background thread into the channel's image file.
 */
public class FeedImageLoader
{
	private static final int TIMEOUT_MILLIS = 30000;

	/** Told on the main thread once the channel's image is shown. */
	public interface Listener
	{
		void onImageLoaded(Bitmap bitmap);
	}

	/** The background view and the listener may be null. */
	public void loadImage(final Channel channel, final ImageView imageView, final ImageView backgroundView, final Listener listener)
	{
		final Channel.FeedImage image = channel.getImage();
		final String url = image.getImageUrl();
		// A recycled view may be asked for another channel before the fetch ends; the tag tells.
		imageView.setTag(url);
		Bitmap cached = image.getImageBitmap(false);
		if (cached != null)
		{
			show(cached, imageView, backgroundView, listener);
			return;
		}
		imageView.setImageResource(R.drawable.albumart_mp_unknown_2);
		if (url.length() == 0)
			return;
		new Thread("FeedImageLoader")
		{
			@Override
			public void run()
			{
				final Bitmap bitmap = fetch(image, url);
				if (bitmap == null)
					return;
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						if (url.equals(imageView.getTag()))
							show(bitmap, imageView, backgroundView, listener);
					}
				});
			}
		}.start();
	}

	private static Bitmap fetch(Channel.FeedImage image, String url)
	{
		File file = image.getImageFile();
		try
		{
			FileUtils.copyURLToFile(new URL(url), file, TIMEOUT_MILLIS, TIMEOUT_MILLIS);
		}
		catch (IOException e)
		{
			LOG.w(FeedImageLoader.class, "Fetching feed image " + url + ": " + e);
			return null;
		}
		Bitmap bitmap = image.getImageBitmap(false);
		if (bitmap == null)
			FileUtils.deleteQuietly(file); // not an image; try again next time
		return bitmap;
	}

	private static void show(Bitmap bitmap, ImageView imageView, ImageView backgroundView, Listener listener)
	{
		imageView.setImageBitmap(bitmap);
		if (backgroundView != null)
			backgroundView.setImageBitmap(bitmap);
		if (listener != null)
			listener.onImageLoaded(bitmap);
	}
}
