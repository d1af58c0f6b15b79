/*
 * Decodes a one-second stereo tone from start to end and checks the format and duration after
 * prepare. It checks that the PCM is 16-bit little-endian at half scale, that getCurrentPos counts
 * the frames read, that seeks land on the expected frames, and that a missing file makes prepare
 * throw IOException.
 */
package com.alnolia.stablespeedlib;

import static org.junit.Assert.*;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robolectric because prepare sizes its buffer with AudioTrack.getMinBufferSize. */
@RunWith(RobolectricTestRunner.class)
public class Mpg123AudioDecoderTest
{
	private static byte[] read(Mpg123AudioDecoder d) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (d.fillInputBuffer(); d.hasData(); d.fillInputBuffer())
			out.write(d.getChunk());
		return out.toByteArray();
	}

	@Test
	public void decodesSeeksAndRejectsMissingFile() throws Exception
	{
		Mpg123AudioDecoder d = new Mpg123AudioDecoder();
		// tone.mp3: 1 s of 440 Hz at half scale, 44.1 kHz stereo, 32 kbit/s (sox + lame)
		d.setDataSource(null, Uri.fromFile(new File(getClass().getResource("tone.mp3").toURI())));
		d.prepare();
		assertEquals(44100, d.getSampleRate());
		assertEquals(2, d.getChannelCount());
		assertTrue(d.getSampleTime() >= 1000 && d.getSampleTime() < 1100);

		d.fillInputBuffer();
		byte[] first = d.getChunk();
		// A frame is two channels of two bytes, so a chunk of whole frames has a length divisible
		// by 4.
		assertTrue(first.length > 0 && first.length % 4 == 0);
		assertEquals(0, d.getChunk().length);
		byte[] all = read(d);
		int peak = 0;
		for (int i = 0; i < all.length; i += 2)
			peak = Math.max(peak, Math.abs((short) ((all[i] & 0xff) | (all[i + 1] << 8))));
		// Half scale of 32767 is about 16384, and the bounds allow for encoder error.
		assertTrue("little-endian half-scale tone, peak " + peak, peak > 14000 && peak < 17500);
		assertEquals((first.length + all.length) / 4 * 1000L / 44100, d.getCurrentPos()); // ms of frames read

		d.seekTo(0);
		d.fillInputBuffer();
		assertArrayEquals(first, d.getChunk());
		d.seekTo(500);
		assertEquals(500, d.getCurrentPos());
		d.seekTo(1000);
		// One second is 44100 frames of 4 bytes. all starts after the first chunk, so subtracting
		// first.length gives the same position within all.
		int at = 44100 * 4 - first.length;
		assertArrayEquals(Arrays.copyOfRange(all, at, all.length), read(d));
		d.release();

		d.setDataSource("/no/such/file.mp3");
		try
		{
			d.prepare();
			fail();
		}
		catch (IOException expected)
		{
		}
	}
}
