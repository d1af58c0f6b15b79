package com.welrifen.core.downloadqueue;

import com.welrifen.core.item.Item;
import com.welrifen.observers.BaseEvent;

/**
 * A change in the download of an item: queued, started, completed or failed.
 */
public class DownloadEvent extends BaseEvent<Item>
{
	public enum EventType
	{
		DownloadAdded, DownloadStarted, DownloadComplete, DownloadFailed
	}

	public final EventType eventType;

	public DownloadEvent(Object source, Item item, EventType eventType)
	{
		super(source, item);
		this.eventType = eventType;
	}

	public Item getItem()
	{
		return getPayload();
	}
}
