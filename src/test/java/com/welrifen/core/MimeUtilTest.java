/*
 * Checks MimeUtil's type choice. A known declared MIME type is returned as is. An unknown one
 * falls back to the file extension, matched without regard to case, and an unrecognised extension
 * gives null.
 */
package com.welrifen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welrifen.core.item.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MimeUtilTest
{
	@Test
	public void knownDeclaredTypeWinsElseLowerCasedExtension()
	{
		Item item = new Item();
		item.setMimeType("video/mp4");
		assertEquals("video/mp4", MimeUtil.getMimeType(item, "show.mp3"));
		item.setMimeType("bogus/type");
		// "Show.MP3" maps to audio/mpeg, which shows the extension is lowercased before lookup.
		assertEquals("audio/mpeg", MimeUtil.getMimeType(item, "Show.MP3"));
		item.setMimeType(null);
		assertNull(MimeUtil.getMimeType(item, "show.nosuchext"));
	}
}
