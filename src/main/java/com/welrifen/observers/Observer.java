/*
 * The single callback that Observers.notifyObservers calls with each wrapped event.
 */
package com.welrifen.observers;

public interface Observer
{
	void update(BaseEvent<?> event);
}
