package com.welrifen.activity.inbox;

/** The NEWS tab: the items of NewsList. */
public class NewsFragment extends InboxFragment
{
	@Override
	protected InboxList getList()
	{
		return NewsList.getInstance();
	}

	@Override
	protected String getTitle()
	{
		return "News";
	}
}
