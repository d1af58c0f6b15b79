/*
 * STUB: stands in for libgdx's native mpg123 binding (com.badlogic.gdx.audio.io.Mpg123Decoder),
 * which no package registry serves in the form the app calls. It has only the members that
 * com.alnolia.stablespeedlib.Mpg123AudioDecoder uses, and decodes in pure Java with the javazoom
 * JLayer library (javazoom:jlayer) instead of native code.
 */
package com.badlogic.gdx.audio.io;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Decodes an MP3 file to interleaved 16-bit PCM. tell counts samples per channel, readSamples
 * interleaved samples, and getLength is in seconds.
 */
public class Mpg123Decoder
{
	/**
	 * Frames a seek decodes (rather than skips) before its target, so that Layer III's bit reservoir
	 * and the filter state are whole again there. JLayer's output matched a straight decode after 16
	 * frames on low-bitrate test files; 32 leaves a margin.
	 */
	private static final int SEEK_PRIME_FRAMES = 32;

	private static Set<Mpg123Decoder> open;
	private static long lastHandle = 0;

	/**
	 * Non-zero while the file is open and decodable; 0 when it could not be opened or was disposed.
	 */
	public long handle = 0;

	private final String path;
	private Bitstream bitstream;
	private Decoder decoder;
	private int rate;
	private int channels;
	private long totalSamples;
	/** Samples per channel in the first frame. */
	private int frameSamples;
	/** Decoded samples of the current frame, interleaved, not yet handed out. */
	private short[] pending = new short[0];
	private int pendingPos;
	private int pendingLen;
	/** Interleaved samples handed out (or skipped by a seek) since the start of the file. */
	private long position;

	/** Sets up the table of open decoders, which cleanupDecoder empties. */
	public static synchronized void initDecoder()
	{
		if (open == null)
			open = new HashSet<Mpg123Decoder>();
	}

	/** Disposes every decoder still open. */
	public static synchronized void cleanupDecoder()
	{
		if (open == null)
			return;
		for (Mpg123Decoder d : open.toArray(new Mpg123Decoder[0]))
			d.dispose();
		open = null;
	}

	/**
	 * Opens the file and reads every frame header once for the rate, channels and length. On failure
	 * handle stays 0.
	 */
	public Mpg123Decoder(String path)
	{
		this.path = path;
		try
		{
			if (!scan())
				return;
			reopen();
		}
		catch (IOException e)
		{
			return;
		}
		synchronized (Mpg123Decoder.class)
		{
			initDecoder();
			open.add(this);
			handle = ++lastHandle;
		}
	}

	private static int samplesPerFrame(Header h)
	{
		if (h.layer() == 1)
			return 384;
		return h.layer() == 3 && h.version() != Header.MPEG1 ? 576 : 1152;
	}

	private boolean scan() throws IOException
	{
		Bitstream in = new Bitstream(new BufferedInputStream(new FileInputStream(path)));
		try
		{
			Header h;
			while ((h = in.readFrame()) != null)
			{
				if (rate == 0)
				{
					rate = h.frequency();
					channels = h.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
					frameSamples = samplesPerFrame(h);
				}
				totalSamples += samplesPerFrame(h);
				in.closeFrame();
			}
		}
		catch (JavaLayerException e)
		{
			// Damaged data ends the file; the frames before it still count.
		}
		finally
		{
			close(in);
		}
		return rate > 0;
	}

	private void reopen() throws IOException
	{
		close(bitstream);
		bitstream = new Bitstream(new BufferedInputStream(new FileInputStream(path)));
		// JLayer's decoder binds to its first stream, so each opening needs a new one.
		decoder = new Decoder();
		pendingPos = pendingLen = 0;
		position = 0;
	}

	private static void close(Bitstream in)
	{
		try
		{
			if (in != null)
				in.close();
		}
		catch (JavaLayerException e)
		{
			// Nothing left to release.
		}
	}

	/**
	 * Reads the next frame into pending, decoding it or (skip) only stepping over it. Returns false at
	 * the end of the file.
	 */
	private boolean nextFrame(boolean skip)
	{
		try
		{
			Header h = bitstream.readFrame();
			if (h == null)
				return false;
			int len = samplesPerFrame(h) * channels;
			if (pending.length < len)
				pending = new short[len];
			int got = 0;
			if (!skip)
			{
				SampleBuffer out = (SampleBuffer) decoder.decodeFrame(h, bitstream);
				got = Math.min(out.getBufferLength(), len);
				System.arraycopy(out.getBuffer(), 0, pending, 0, got);
			}
			bitstream.closeFrame();
			// A frame whose bit reservoir was skipped decodes short; silence keeps the timing.
			Arrays.fill(pending, got, len, (short) 0);
			pendingPos = 0;
			pendingLen = len;
			return true;
		}
		catch (JavaLayerException e)
		{
			return false;
		}
	}

	/**
	 * Fills buf from offset with up to numSamples interleaved 16-bit samples; returns how many were
	 * written, 0 at the end of the file.
	 */
	public synchronized int readSamples(short[] buf, int offset, int numSamples)
	{
		int done = 0;
		while (handle != 0 && done < numSamples)
		{
			if (pendingPos == pendingLen && !nextFrame(false))
				break;
			int n = Math.min(numSamples - done, pendingLen - pendingPos);
			System.arraycopy(pending, pendingPos, buf, offset + done, n);
			pendingPos += n;
			done += n;
		}
		position += done;
		return done;
	}

	/**
	 * Moves to the given time. Frames well before it are stepped over without decoding; going back
	 * starts again from the top of the file.
	 */
	public synchronized void seekInMillis(long millis)
	{
		if (handle == 0)
			return;
		long target = Math.max(0, millis) * rate / 1000 * channels;
		try
		{
			if (target < position)
				reopen();
		}
		catch (IOException e)
		{
			dispose();
			return;
		}
		long frameLen = (long) frameSamples * channels;
		while (position < target)
		{
			if (pendingPos == pendingLen)
			{
				boolean skip = target - position > SEEK_PRIME_FRAMES * frameLen;
				if (!nextFrame(skip))
					break;
			}
			int n = (int) Math.min(target - position, pendingLen - pendingPos);
			pendingPos += n;
			position += n;
		}
	}

	/** Length in seconds. */
	public float getLength()
	{
		return rate == 0 ? 0 : totalSamples / (float) rate;
	}

	public int getRate()
	{
		return rate;
	}

	public int getChannels()
	{
		return channels;
	}

	/** Position in samples per channel. */
	public synchronized long tell()
	{
		return channels == 0 ? 0 : position / channels;
	}

	public synchronized void dispose()
	{
		close(bitstream);
		bitstream = null;
		handle = 0;
		synchronized (Mpg123Decoder.class)
		{
			if (open != null)
				open.remove(this);
		}
	}
}
