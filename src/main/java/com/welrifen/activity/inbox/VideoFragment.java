package com.welrifen.activity.inbox;

/** The VIDEO tab: the items of VideoList. */
public class VideoFragment extends InboxFragment
{
	@Override
	protected InboxList getList()
	{
		return VideoList.getInstance();
	}

	@Override
	protected String getTitle()
	{
		return "Video";
	}
}
