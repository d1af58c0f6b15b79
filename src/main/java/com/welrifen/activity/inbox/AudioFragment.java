package com.welrifen.activity.inbox;

/** The AUDIO tab: the items of AudioList. */
public class AudioFragment extends InboxFragment
{
	@Override
	protected InboxList getList()
	{
		return AudioList.getInstance();
	}

	@Override
	protected String getTitle()
	{
		return "Audio";
	}
}
