package com.welrifen.core.updater;

import com.welrifen.core.feed.Channel;
import com.welrifen.observers.BaseEvent;

/**
 * Sent by the channel fetcher thread: a channel was queued for an update, or its update succeeded
 * or failed.
 */
public class ChannelUpdateEvent extends BaseEvent<Channel>
{
	public enum EventType
	{
		ChannelUpdateQueued, ChannelUpdateSuccess, ChannelUpdateFailure
	}

	private final EventType eventType;

	public ChannelUpdateEvent(Object source, Channel channel, EventType eventType)
	{
		super(source, channel);
		this.eventType = eventType;
	}

	public Channel getChannel()
	{
		return getPayload();
	}

	public EventType getEventType()
	{
		return eventType;
	}
}
