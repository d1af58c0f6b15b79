package com.welrifen.observers;

/**
 * An event handed to observers: who sent it, and what it carries.
 */
public class BaseEvent<T>
{
	private final Object source;
	private final T payload;

	public BaseEvent(Object source, T payload)
	{
		this.source = source;
		this.payload = payload;
	}

	public Object getSource()
	{
		return source;
	}

	public T getPayload()
	{
		return payload;
	}
}
