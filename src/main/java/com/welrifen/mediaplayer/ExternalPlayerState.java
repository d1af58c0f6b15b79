package com.welrifen.mediaplayer;

import android.app.Activity;
import android.app.AlertDialog;

import com.welrifen.activity.playlist.video.VideoPlaylistManager;
import com.welrifen.core.RssManager;
import com.welrifen.core.item.Item;

/**
 * Remembers an item handed to another app's player; on return to the app the user is asked whether
 * it was finished, and a finished item is marked done.
 */
public class ExternalPlayerState
{
	private static final ExternalPlayerState instance = new ExternalPlayerState();

	private Item item;

	public static ExternalPlayerState getInstance()
	{
		return instance;
	}

	/** Called by whoever starts the external player with the item. */
	public void setPlayingInExternalPlayer(Item item)
	{
		this.item = item;
	}

	public boolean isPlayingInExternalPlayer()
	{
		return item != null;
	}

	public void handleExternalPlayerReturn(Activity activity)
	{
		final Item returned = item;
		item = null;
		if (returned == null)
			return;
		new AlertDialog.Builder(activity)
				.setMessage("Finished " + returned.getTitleForDisplay() + "?")
				.setPositiveButton("Yes", (dialog, which) -> {
					RssManager.setConsumed(returned, Item.ConsumedStates.DONE, true);
					VideoPlaylistManager.getInstance().updatePlaylist();
				})
				.setNegativeButton("No", null)
				.show();
	}
}
