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
	private final Observers<AudioPlaylistEvent> playlistSwitchedObservers = new Observers<AudioPlaylistEvent>("Audio playlist switched");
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

	/** Told when a rebuild gives the playlist other items than before. */
	public Observers<AudioPlaylistEvent> getPlaylistSwitchedObservers()
	{
		return playlistSwitchedObservers;
	}

	/** Rebuilds the playlist from the channels and tells the observers. */
	public void updatePlaylist()
	{
		Playlist old = playlist;
		playlist = Playlist.of(Item.ItemTypes.AUDIO);
		if (!playlist.equals(old))
			playlistSwitchedObservers.notifyObservers(new AudioPlaylistEvent(this, playlist));
		playlistUpdatedObservers.notifyObservers(new AudioPlaylistEvent(this, playlist));
	}
}
