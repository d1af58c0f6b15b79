/*
 * Supplies the fixed message id used by the now-playing update handler.
 */
package com.welrifen.activity.nowplaying;

import com.welrifen.util.UpdateHandler;

public class NowPlayingUpdateHandler extends UpdateHandler
{
	@Override
	public int getMessageId()
	{
		return 4432212;
	}

}
