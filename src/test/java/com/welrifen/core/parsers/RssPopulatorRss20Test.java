/*
 * Parses a feed string with a namespace-aware SAX parser and an RssHandler capped at two items. It
 * checks the channel fields, which image wins, and trimmed item fields. It also checks
 * FieldSanitizer on several duration forms.
 */
package com.welrifen.core.parsers;

import static org.junit.Assert.assertEquals;

import com.welrifen.core.feed.Channel;
import com.welrifen.core.item.Item;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class RssPopulatorRss20Test
{
	private static String item(int n)
	{
		// The duration and the enclosure URL carry surrounding spaces, so trimming is tested. Item
		// n has duration 62:0n and length n00.
		return "<item><title>E" + n + "</title><guid>g" + n + "</guid><itunes:duration> 62:0" + n
				+ " </itunes:duration><enclosure url=' http://h/e" + n + ".mp3 ' length='" + n
				+ "00' type='audio/mpeg'/></item>";
	}

	@Test
	public void parsesChannelItemsImageAndCap() throws Exception
	{
		String rss = "<rss version='2.0' xmlns:itunes='http://www.itunes.com/dtds/podcast-1.0.dtd'"
				+ " xmlns:media='http://search.yahoo.com/mrss/'><channel><title> Show </title><link>http://h/</link>"
				+ "<description>About</description><pubDate>Mon, 01 Jan 2024 10:00:00 GMT</pubDate>"
				+ "<itunes:image href='http://h/a.jpg'/><image><url>http://h/b.png</url></image>"
				+ "<media:thumbnail url='http://h/c.jpg'/>" + item(1) + item(2) + item(3) + "</channel></rss>";
		Channel channel = new Channel("http://h/feed");
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness lets the handler tell the itunes and media elements apart by
		// namespace.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new ByteArrayInputStream(rss.getBytes(StandardCharsets.UTF_8)),
				new RssHandler(channel, 2));

		assertEquals("Show", channel.getTitle());
		assertEquals("http://h/", channel.getLink());
		assertEquals("About", channel.getDescription());
		assertEquals("Mon, 01 Jan 2024 10:00:00 GMT", channel.getPubDate());
		// <image><url> replaces the itunes:image; the later thumbnail does not replace it
		assertEquals("http://h/b.png", channel.getImage().getImageUrl());
		assertEquals(2, channel.getItems().size());
		Item last = channel.getItems().getLast();
		assertEquals("E2", last.getTitle());
		assertEquals("g2", last.getGuid());
		// " 62:02 " is 62 minutes 2 seconds, which becomes 1:02:02.
		assertEquals("1:02:02", last.getDuration());
		assertEquals("http://h/e2.mp3", last.getEnclosureUrl());
		assertEquals("200", last.getLength());
		assertEquals("audio/mpeg", last.getMimeType());
	}

	@Test
	public void sanitizesDurations()
	{
		// Bare seconds are converted: 3600 becomes 1:00:00.
		assertEquals("1:00:00", FieldSanitizer.sanitizeDuration("3600"));
		assertEquals("1:02:03", FieldSanitizer.sanitizeDuration("1:02:03"));
		assertEquals("5:07", FieldSanitizer.sanitizeDuration("  5:07 "));
		// Non-numeric text and a malformed colon form both give an empty string.
		assertEquals("", FieldSanitizer.sanitizeDuration("abc"));
		assertEquals("", FieldSanitizer.sanitizeDuration("1::2"));
	}
}
