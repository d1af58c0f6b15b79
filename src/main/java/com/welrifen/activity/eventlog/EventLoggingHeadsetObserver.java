package com.welrifen.activity.eventlog;

import com.welrifen.observers.BaseEvent;
import com.welrifen.observers.Observer;
import com.welrifen.util.LOG;

/**
 * Logs each headset event (plug state, unplug, button) it is told.
 */
public class EventLoggingHeadsetObserver implements Observer
{
	@Override
	public void update(BaseEvent<?> event)
	{
		LOG.i(this, "Headset event: " + event.getPayload());
	}
}
