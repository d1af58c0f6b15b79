package com.welrifen.mediaplayer;

import com.welrifen.util.LOG;

/**
 * Pauses playback for a while (a call, a lost audio focus) and resumes it afterwards, but only when
 * it was this pauser that paused it.
 */
public class AudioPauser
{
	private boolean pausedTemporarily = false;

	public boolean isPausedTemporarily()
	{
		return pausedTemporarily;
	}

	public void setPausedTemporarily(boolean pausedTemporarily)
	{
		this.pausedTemporarily = pausedTemporarily;
	}

	/** Pauses when playing and remembers it. */
	public void doTemporaryPause(String reason)
	{
		if (MediaPlayerController.instance().isPlaying())
		{
			LOG.i(this, "Pausing for " + reason);
			MediaPlayerController.instance().pause();
			pausedTemporarily = true;
		}
	}

	/** Resumes when this pauser paused playback and nothing has restarted it since. */
	public void doResume(String reason)
	{
		if (pausedTemporarily)
		{
			pausedTemporarily = false;
			LOG.i(this, "Resuming after " + reason);
			if (!MediaPlayerController.instance().isPlaying())
				MediaPlayerController.instance().playOrPauseCurrent();
		}
	}
}
