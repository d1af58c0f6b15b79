/*
 * Inflates the player strip into a screen's container, once per container, and keeps only a weak
 * reference to the latest strip so a finished screen's views can be collected. The observer from
 * getNowPlayingCurrentItemObserver reposts each event to the main thread and refreshes the title
 * on that remembered strip. The title is read from MediaPlayerController's current item at that
 * moment, not from the event.
 */
package com.welrifen.mediaplayer.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrifen.activity.nowplaying.NowPlayingActivity;
import com.welrifen.core.item.Item;
import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.observers.Observer;
import com.torvenex.android.applications.welrifen.v1_0.R;

import java.lang.ref.WeakReference;

/**
 * Puts the media player strip (layout media_player_strip) into a screen's mediaPlayerContainer and
 * keeps the last attached strip's title on the current item.
 */
public class MediaPlayerLayout
{
	private static WeakReference<View> strip = new WeakReference<View>(null);

	/**
	 * The event may arrive on any thread, and posting to the main looper keeps the TextView update
	 * on the UI thread.
	 */
	private static final Observer nowPlayingCurrentItemObserver = event -> new Handler(Looper.getMainLooper()).post(() -> {
		View view = strip.get();
		if (view != null)
			showTitle(view);
	});

	/** Does nothing when the view has no mediaPlayerContainer. */
	public static void attachMediaPlayerLayout(Activity activity, View view)
	{
		ViewGroup container = view == null ? null : (ViewGroup) view.findViewById(R.id.mediaPlayerContainer);
		if (container == null)
			return;
		// Looking for an existing strip first means a second call for the same screen reuses it
		// instead of adding another.
		View stripView = container.findViewById(R.id.mediaPlayerStrip);
		if (stripView == null)
		{
			stripView = activity.getLayoutInflater().inflate(R.layout.media_player_strip, container, false);
			container.addView(stripView);
			stripView.findViewById(R.id.textViewMediaPlayerTitle).setOnClickListener(
					v -> activity.startActivity(new Intent(activity, NowPlayingActivity.class)));
		}
		strip = new WeakReference<View>(stripView);
		showTitle(stripView);
	}

	public static Observer getNowPlayingCurrentItemObserver()
	{
		return nowPlayingCurrentItemObserver;
	}

	private static void showTitle(View strip)
	{
		// A null current item gives an empty title.
		Item item = MediaPlayerController.instance().getCurrentItem();
		((TextView) strip.findViewById(R.id.textViewMediaPlayerTitle)).setText(item == null ? "" : item.getTitleForDisplay());
	}
}
