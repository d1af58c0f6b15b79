package com.welrifen.activity.playlist.video;

import com.welrifen.activity.playlist.Playlist;
import com.welrifen.core.item.Item;
import com.welrifen.observers.Observers;

import java.util.List;

/**
 * The video playlist: downloaded video items that are not done.
 */
public class VideoPlaylistManager
{
	private static final VideoPlaylistManager instance = new VideoPlaylistManager();

	private final Observers<List<Item>> playlistUpdateObservers = new Observers<List<Item>>("Video playlist updated");
	private volatile Playlist playlist = new Playlist();

	public static VideoPlaylistManager getInstance()
	{
		return instance;
	}

	public List<Item> getPlaylist()
	{
		return playlist;
	}

	public Observers<List<Item>> getPlaylistUpdateObservers()
	{
		return playlistUpdateObservers;
	}

	/** Rebuilds the playlist from the channels and tells the observers. */
	public void updatePlaylist()
	{
		playlist = Playlist.of(Item.ItemTypes.VIDEO);
		playlistUpdateObservers.notifyObservers(playlist);
	}
}
