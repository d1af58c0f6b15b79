package com.welrifen.activity.tabs;

/** A tab's fragment: it tells the main screen's header what to show for the tab. */
public interface IHeader
{
	IHeaderInfo getHeaderInfo();
}
