package com.welrifen.activity.playlist.audio;

import com.welrifen.activity.playlist.Playlist;
import com.welrifen.core.item.Item;
import com.welrifen.observers.Observers;

import java.util.List;

/**
 * The audio playlist: downloaded audio items that are not done.
 */
public class AudioPlaylistManager
{
	private static final AudioPlaylistManager instance = new AudioPlaylistManager();

	private final Observers<AudioPlaylistEvent> playlistUpdatedObservers = new Observers<AudioPlaylistEvent>("Audio playlist updated");
	private volatile Playlist playlist = new Playlist();

	public static AudioPlaylistManager getInstance()
	{
		return instance;
	}

	public List<Item> getPlaylist()
	{
		return playlist;
	}

	public Playlist getCurrentPlaylist()
	{
		return playlist;
	}

	public Observers<AudioPlaylistEvent> getPlaylistUpdatedObservers()
	{
		return playlistUpdatedObservers;
	}

	/** Rebuilds the playlist from the channels and tells the observers. */
	public void updatePlaylist()
	{
		playlist = Playlist.of(Item.ItemTypes.AUDIO);
		playlistUpdatedObservers.notifyObservers(new AudioPlaylistEvent(this, playlist));
	}
}
