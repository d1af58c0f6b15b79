package com.welrifen.activity.inbox;

import com.welrifen.activity.playlist.video.VideoPlaylistManager;
import com.welrifen.core.item.Item;
import com.welrifen.observers.Observer;

/**
 * The VIDEO tab's list: the video playlist, rebuilt when a download changes.
 */
public class VideoList extends InboxList
{
	private static final VideoList instance = new VideoList();

	private final Observer updateObserver = event -> setItems(VideoPlaylistManager.getInstance().getPlaylist());
	private final Observer episodeDownloadObserver = event -> VideoPlaylistManager.getInstance().updatePlaylist();

	private VideoList()
	{
		super("Video list", Item.ItemTypes.VIDEO);
	}

	public static VideoList getInstance()
	{
		return instance;
	}

	/** For the video playlist's update observers. */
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
