package com.welrifen.core.parsers;

import org.xml.sax.Attributes;

/**
 * Turns the SAX events that RssHandler passes on into channel and item fields for one feed format.
 */
public abstract class RssPopulator
{
	protected RssHandler handler;

	public RssPopulator(RssHandler handler)
	{
		this.handler = handler;
	}

	/** Called after the handler's depth counts the new element. */
	public abstract void handleStartElement(String localName, Attributes attributes);

	/** Called while the handler's depth and current string still belong to the closing element. */
	public abstract void handleEndElement(String localName);
}
