package com.welrifen.util.storage;

import com.welrifen.observers.BaseEvent;

/** Sent after each storage check; the payload is whether everything was valid. */
public class StorageEvent extends BaseEvent<Boolean>
{
	public StorageEvent()
	{
		super(Storage.getStorageDirectoryValidator(), Storage.getStorageDirectoryValidator().isValid());
	}
}
