package com.welrifen.activity.playlist.audio;

import com.welrifen.activity.playlist.Playlist;
import com.welrifen.observers.BaseEvent;

/** Sent when the audio playlist has been rebuilt; the payload is the new playlist. */
public class AudioPlaylistEvent extends BaseEvent<Playlist>
{
	public AudioPlaylistEvent(Object source, Playlist playlist)
	{
		super(source, playlist);
	}
}
