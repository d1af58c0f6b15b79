package com.welrifen.activity.podcast;

import com.welrifen.observers.Observers;

/** Announces moves of channels within the feed list to its observers. */
public class ChannelMover
{
	private static final ChannelMover instance = new ChannelMover();
	private final Observers<Object> observers = new Observers<Object>("ChannelMover");

	public static ChannelMover getInstance()
	{
		return instance;
	}

	public Observers<Object> getObservers()
	{
		return observers;
	}
}
