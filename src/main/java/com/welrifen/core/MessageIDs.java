package com.welrifen.core;

/**
 * Message what-codes; WelriFenService implements this interface to use the constants
 * unqualified.
 */
public interface MessageIDs
{
	public final static int MEDIAPLAYER_UPDATE = 1;
	public final static int NAVIGATION_DRAWER_UPDATE = 2;
	public final static int ADAPTER_UPDATE = 3;
	public final static int ITEM_LIST_UPDATE = 4;
	public final static int DOWNLOAD_JOB_UPDATE = 5;
	public final static int SERVICE_STARTED = 6;
	public final static int DOWNLOAD_QUEUE_UPDATE = 6;
	public final static int MEDIAPLAYER_PROGRESS_DRAG_UPDATE = 7;
}
