package com.welrifen.mediaplayer.headset;

/**
 * Whether a wired headset is plugged in, as last reported by HeadsetPlugBroadcastReceiver.
 */
public class HeadsetState
{
	public enum ConnectedState
	{
		PLUGGED, UNPLUGGED
	}

	private static volatile ConnectedState state = ConnectedState.UNPLUGGED;

	public static ConnectedState getState()
	{
		return state;
	}

	static void setState(ConnectedState state)
	{
		HeadsetState.state = state;
	}
}
