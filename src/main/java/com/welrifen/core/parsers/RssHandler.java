package com.welrifen.core.parsers;

import com.welrifen.core.feed.Channel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills a channel from an RSS 2.0 document. It counts the element depth (the root
 * element is 1), collects each element's text and hands the elements to an RssPopulatorRss20.
 */
public class RssHandler extends DefaultHandler
{
	private final Channel channel;
	private final int maxItems;
	private final RssPopulator populator;
	private final StringBuilder text = new StringBuilder();
	private int depth = 0;
	private int numItems = 0;
	private boolean insideDroppedItem = false;
	private String currentString = "";

	public RssHandler(Channel channel, int maxItems)
	{
		this.channel = channel;
		this.maxItems = maxItems;
		this.populator = new RssPopulatorRss20(this);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		depth++;
		text.setLength(0);
		String name = name(localName, qName);
		if (depth == 3)
			insideDroppedItem = name.equals("item") && numItems >= maxItems;
		if (isPassedOn())
			populator.handleStartElement(name, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		currentString = text.toString().trim();
		if (isPassedOn())
			populator.handleEndElement(name(localName, qName));
		text.setLength(0);
		depth--;
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		text.append(ch, start, length);
	}

	/**
	 * Items past the cap are dropped whole: no item is created for them, so their children would
	 * otherwise overwrite the last kept item.
	 */
	private boolean isPassedOn()
	{
		return depth < 3 || !insideDroppedItem;
	}

	private static String name(String localName, String qName)
	{
		return localName == null || localName.length() == 0 ? qName : localName;
	}

	public Channel getChannel()
	{
		return channel;
	}

	public int getDepth()
	{
		return depth;
	}

	public int getMaxItems()
	{
		return maxItems;
	}

	public int getNumItems()
	{
		return numItems;
	}

	public void setNumItems(int numItems)
	{
		this.numItems = numItems;
	}

	/** The trimmed text of the element that is closing. */
	public String getCurrentString()
	{
		return currentString;
	}
}
