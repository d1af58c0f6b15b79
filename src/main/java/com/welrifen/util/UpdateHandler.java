/*
 * A Handler on the main looper that reposts its own message, delayed, each time it handles it,
 * which makes the one-second loop. Subclasses supply the message id, and start and stop switch the
 * loop on and off.
 */
package com.welrifen.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Calls its listener on the main thread once a second, from start until stop.
 */
public abstract class UpdateHandler extends Handler
{
	public interface IUpdateListener
	{
		void onHandlerUpdate();
	}

	private static final long INTERVAL_MS = 1000;

	private IUpdateListener updateListener;
	private boolean running;

	public UpdateHandler()
	{
		super(Looper.getMainLooper());
	}

	public abstract int getMessageId();

	public void setUpdateListener(IUpdateListener updateListener)
	{
		this.updateListener = updateListener;
	}

	public void start()
	{
		running = true;
		// Removing pending messages first keeps a second start from running two loops at once.
		removeMessages(getMessageId());
		sendEmptyMessage(getMessageId());
	}

	public void stop()
	{
		running = false;
		removeMessages(getMessageId());
	}

	@Override
	public void handleMessage(Message msg)
	{
		// The running flag ends the loop even for a message that was already taken from the queue
		// when stop ran.
		if (!running || msg.what != getMessageId())
			return;
		if (updateListener != null)
			updateListener.onHandlerUpdate();
		sendEmptyMessageDelayed(getMessageId(), INTERVAL_MS);
	}
}
