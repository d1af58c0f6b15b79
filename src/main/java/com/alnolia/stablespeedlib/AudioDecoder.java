/*
 * Defines the decoding steps a player drives, as implemented by the two decoders shown. Judging by
 * those implementations, a caller sets a data source, calls prepare and then start, and then
 * repeats fillInputBuffer, fillOutputBuffer, getChunk and releaseOutputBuffer while hasData is
 * true. The chunks are 16-bit PCM bytes, and positions and durations are in milliseconds.
 */
package com.alnolia.stablespeedlib;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public interface AudioDecoder {

	public abstract void fillInputBuffer() throws IOException;

	public abstract boolean hasData();

	public abstract void releaseOutputBuffer();

	public abstract int fillOutputBuffer();

	public abstract byte[] getChunk();

	public abstract int getSampleRate();

	public abstract int getChannelCount();

	public abstract void stop();

	public abstract void release() throws IOException;

	public abstract void seekTo(long location);

	public abstract void setDataSource(String dataSource) throws IOException;

	public abstract void setDataSource(Context context, Uri musicFileUri)
			throws IOException;

	public abstract void prepare() throws IOException;

	public abstract int getSampleTime();

	public abstract boolean start();

	public abstract long getCurrentPos();

	public abstract void reset();

	public int getBufferPercent();
}
