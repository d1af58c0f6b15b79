package com.welrifen.activity.inbox;

import com.welrifen.activity.playlist.audio.AudioPlaylistManager;
import com.welrifen.core.item.Item;
import com.welrifen.observers.Observer;

/**
 * The AUDIO tab's list: the audio playlist, rebuilt when a download changes.
 */
public class AudioList extends InboxList
{
	private static final AudioList instance = new AudioList();

	private final Observer updateObserver = event -> setItems(AudioPlaylistManager.getInstance().getPlaylist());
	private final Observer episodeDownloadObserver = event -> AudioPlaylistManager.getInstance().updatePlaylist();

	private AudioList()
	{
		super("Audio list", Item.ItemTypes.AUDIO);
	}

	public static AudioList getInstance()
	{
		return instance;
	}

	/** For the audio playlist's updated observers. */
	public Observer getUpdateObserver()
	{
		return updateObserver;
	}

	/** For the download thread's observers. */
	public Observer getEpisodeDownloadObserver()
	{
		return episodeDownloadObserver;
	}
}
