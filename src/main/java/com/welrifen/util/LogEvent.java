package com.welrifen.util;

/**
 * A timed log entry: the steps appended along the way are logged with the elapsed time when it finishes.
 */
public class LogEvent
{
	private final Object owner;
	private final String name;
	private final long start = System.currentTimeMillis();
	private final StringBuilder steps = new StringBuilder();

	public LogEvent(Object owner, String name)
	{
		this.owner = owner;
		this.name = name;
	}

	public LogEvent append(String step)
	{
		steps.append(' ').append(step);
		return this;
	}

	private String text(String message)
	{
		return name + " (" + (System.currentTimeMillis() - start) + " ms)" + steps + (message == null ? "" : ": " + message);
	}

	public void finishDebug()
	{
		android.util.Log.d(owner == null ? "LogEvent" : owner.getClass().getSimpleName(), text(null));
	}

	public void finish(String message)
	{
		LOG.i(owner, text(message));
	}
}
