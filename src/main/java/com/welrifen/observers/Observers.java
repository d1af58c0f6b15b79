/*
 * Hands an event to every registered observer, wrapped in a BaseEvent when needed; a failing
 * observer is logged and the rest still run.
 */
package com.welrifen.observers;

import java.util.concurrent.CopyOnWriteArrayList;

import com.welrifen.util.LOG;

/**
 * A named list of observers; an observer may add or remove itself while being notified.
 */
public class Observers<T>
{
	private final String name;
	private final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<Observer>();

	public Observers(String name)
	{
		this.name = name;
	}

	public void add(Observer observer)
	{
		// addIfAbsent keeps an observer that is added twice from being notified twice per event.
		observers.addIfAbsent(observer);
	}

	public void remove(Observer observer)
	{
		observers.remove(observer);
	}

	public void notifyObservers(T event)
	{
		// An event that is already a BaseEvent keeps its own source; any other event gets this
		// list as its source.
		BaseEvent<?> baseEvent = event instanceof BaseEvent ? (BaseEvent<?>) event : new BaseEvent<T>(this, event);
		for (Observer observer : observers)
		{
			try
			{
				observer.update(baseEvent);
			}
			catch (RuntimeException e)
			{
				LOG.e(this, "Observer of " + name + " failed", e);
			}
		}
	}
}
