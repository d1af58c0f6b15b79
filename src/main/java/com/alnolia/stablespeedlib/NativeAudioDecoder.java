/*
 * Decodes audio with the platform MediaExtractor and MediaCodec pair. reset creates the extractor,
 * so it must come before setDataSource; prepare then picks the first audio track, configures the
 * codec, and probes the true output format with a throwaway codec. start wires the buffer arrays
 * to the real codec. Each loop turn queues one compressed sample, dequeues one output buffer into
 * chunk, and releases that buffer by the stored outIndex. The buffer arrays and outIndex are
 * shared between the probe and the real codec, so their order matters.
 */
package com.alnolia.stablespeedlib;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;

public class NativeAudioDecoder implements AudioDecoder {

	private static final String LOG_TAG = "StableSpeed";
	private MediaExtractor extractor;
	private MediaCodec decoder;
	private ByteBuffer[] inputBuffers;
	private ByteBuffer[] outputBuffers;
	private MediaCodec.BufferInfo decodeBufferInfo;

	/**
	 * Holds the last value returned by dequeueOutputBuffer, which is either a buffer index or a
	 * negative INFO code; releaseOutputBuffer hands it back to the codec.
	 */
	int outIndex;
	private byte[] chunk;

	/**
	 * Track length in milliseconds.
	 */
	private long duration;

	private int sampleRate;

	private int channelCount;
	
	public void reset() {
	    Log.d(LOG_TAG, "NativeAudioDecoder is resetting!");
		// A fresh extractor and buffer info replace the old ones, so a data source must be set
		// again afterwards.
		extractor = new MediaExtractor();
		decodeBufferInfo = new MediaCodec.BufferInfo();
	}
	@Override
	public void setDataSource(String dataSource) throws IOException {
		extractor.setDataSource(dataSource);
	}

	@Override
	public void setDataSource(Context context, Uri musicFileUri) throws IOException {
		extractor.setDataSource(context, musicFileUri, Collections.EMPTY_MAP);
	}

	@Override
	public void prepare() throws IOException {

		Log.d(LOG_TAG, "Native PREPARE");

		// Only the first track whose MIME type starts with audio/ is used; if none is found,
		// decoder stays null and start returns false.
		for (int i = 0; i < extractor.getTrackCount(); i++) {
			MediaFormat format = extractor.getTrackFormat(i);
			String mime = format.getString(MediaFormat.KEY_MIME);
			Log.d(LOG_TAG, "Found mime type "+mime);
			if (!mime.startsWith("audio/")) {
				continue;
			}

			extractor.selectTrack(i);
			decoder = MediaCodec.createDecoderByType(mime);
			// The null surface and crypto with flag 0 configure the codec as a plain decoder.
			decoder.configure(format, null, null, 0);
			configureDecoderDefaultValues(format);
			configureDecoderBetterValues(format, mime);
			break;
		}
	}

	private void configureDecoderDefaultValues(MediaFormat format) {

		channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
		sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		// KEY_DURATION is in microseconds, so dividing by 1000 gives milliseconds; for example,
		// 180000000 becomes 180000.
		duration = format.getLong(MediaFormat.KEY_DURATION)/1000;

		Log.i(LOG_TAG, "Default values:  sample rate "+sampleRate+" channel count "+channelCount);
	}

	/**
	 * Runs a temporary decoder until it reports its output format, and takes the
	 * channel count and sample rate from that format. Gives up after three seconds.
	 */
	private void configureDecoderBetterValues(MediaFormat format, String mime)
			throws IOException {
		MediaCodec dummydecoder = MediaCodec.createDecoderByType(mime);
		dummydecoder.configure(format,null,null,0);
		dummydecoder.start();

		// These arrays now belong to the probe codec, and start replaces them with the real
		// codec's arrays.
		inputBuffers = dummydecoder.getInputBuffers();
		outputBuffers = dummydecoder.getOutputBuffers();

		long start = System.currentTimeMillis();
		// Feeds and drains the probe until it reports a new output format, whose channel count and
		// sample rate override the container values.
		while (true) {
			fillInputBuffer(extractor, dummydecoder);
			fillOutputBuffer(dummydecoder);
			if (outIndex==MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				Log.d(LOG_TAG, "New format "+dummydecoder.getOutputFormat()+" "+dummydecoder.getOutputFormat().getInteger("channel-count"));
				channelCount = dummydecoder.getOutputFormat().getInteger("channel-count");
				sampleRate = dummydecoder.getOutputFormat().getInteger("sample-rate");
				break;
			}
			if (outIndex == VariableSpeedPlayerConstants.DECODE_OK) {
				break;
			}

			// After three seconds without a format change, the loop stops and the container values
			// stay in use.
			if (System.currentTimeMillis()-start>3000) {
				Log.w(LOG_TAG, "Something went horribly wrong trying to figure out channel count. Falling back to plan B");
				break;
			}
		}
		dummydecoder.release();
		// The probe read samples from the shared extractor, so the real decoder starts again from the top.
		extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

		Log.i(LOG_TAG, "Better values:  sample rate "+sampleRate+" channel count "+channelCount+" ms-"+(System.currentTimeMillis()-start));
	}

	@Override
	public void seekTo(long locationInMs) {
		// Milliseconds become microseconds for the extractor, and the position snaps to the next
		// sync sample, so it can land after the requested time.
		extractor.seekTo(locationInMs*1000, MediaExtractor.SEEK_TO_NEXT_SYNC);
	}

	@Override
	public boolean start() {
		if (decoder != null) {
			decoder.start();
			// The buffer arrays must be fetched after start, and fetching them here also discards
			// the probe's arrays.
			inputBuffers = decoder.getInputBuffers();
			outputBuffers = decoder.getOutputBuffers();
			return true;
		}
		return false;
	}

	@Override
	public void fillInputBuffer() {
		fillInputBuffer(extractor, decoder);
	}

	private void fillInputBuffer(MediaExtractor extractor, MediaCodec decoder) {
		// Waits up to 5000 µs for a free input slot; if none frees up, nothing is queued on this
		// turn.
		int inIndex = decoder.dequeueInputBuffer(5000);
		if (inIndex >= 0) {
			ByteBuffer buffer = inputBuffers[inIndex];

			int sampleSize = extractor.readSampleData(buffer, 0);
			// A negative size means the extractor has no more samples, so an empty buffer flagged
			// END_OF_STREAM is queued to let the codec drain.
			if (sampleSize < 0) {
				sampleSize = 0;
				decoder.queueInputBuffer(inIndex, 0, sampleSize, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				Log.d(LOG_TAG, "End of input stream detected");
			} else {

				// The sample's presentation time goes with the data, and advance moves the
				// extractor to the next sample for the following call.
				decoder.queueInputBuffer(inIndex, 0, sampleSize, extractor.getSampleTime(), 0);
				extractor.advance();
			}

		}
	}

	@Override
	public int getSampleTime() {
		return (int)duration;
	}

	@Override
	public boolean hasData() {
		// This stays true until a dequeued output buffer carries the END_OF_STREAM flag, and also
		// before any output arrives, because the flags start at zero.
		return ((decodeBufferInfo.flags&MediaCodec.BUFFER_FLAG_END_OF_STREAM)==0);
	}

	@Override
	public int fillOutputBuffer() {
		return fillOutputBuffer(decoder);
	}

	public int fillOutputBuffer(MediaCodec decoder) {
		// Blocks for up to 500000 µs, which is half a second.
		outIndex = decoder.dequeueOutputBuffer(decodeBufferInfo, 500000);
		int decodeStatus = outIndex;
		// Negative INFO codes pass through as the status; a buffer index is copied into chunk and
		// reported as DECODE_OK.
		switch (outIndex) {
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				Log.d(LOG_TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
				outputBuffers = decoder.getOutputBuffers();
				break;

			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
				Log.d(LOG_TAG, "New format "+decoder.getOutputFormat()+" "+decoder.getOutputFormat().getInteger("channel-count"));
				break;
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				Log.d(LOG_TAG, "dequeueOutputBuffer timed out!");
				break;

			default:
				decodeStatus = VariableSpeedPlayerConstants.DECODE_OK;
				ByteBuffer buffer = outputBuffers[outIndex];

				// The chunk is sized from the codec's reported byte count; clearing the buffer
				// resets its position before it goes back to the codec.
				chunk = new byte[decodeBufferInfo.size];
				buffer.get(chunk); // Read the buffer all at once
				buffer.clear();
				break;
		}

		return decodeStatus;
	}

	@Override
		public byte[] getChunk() {
			return chunk;
		}

	@Override
	public void releaseOutputBuffer() {
		try {
			// Returns the buffer named by the stored outIndex; an IllegalStateException from the
			// codec is only logged.
			decoder.releaseOutputBuffer (outIndex, false);
		} catch (IllegalStateException e) {
			Log.w(LOG_TAG, "releaseOutputBuffer experienced "+e.getMessage(), e);
		}
	}

	@Override
	public int getSampleRate() {
		return sampleRate;
	}

	@Override
	public int getChannelCount() {
		return channelCount;
	}

	@Override
	public void stop() {
		if (decoder != null) {
			decoder.stop();
		}
	}

	@Override
	public void release() {
		if (decoder!= null) {
			decoder.release();
		}
		// The extractor is released even when no audio track produced a decoder.
		extractor.release();
	}

	@Override
	public long getCurrentPos() {
		try {
			// Converts the extractor's microsecond time to milliseconds; if the extractor throws
			// IllegalStateException, 0 is returned.
			return (extractor.getSampleTime()/1000);
		} catch (IllegalStateException e) {
			return 0;
		}
	}

    @Override
    public int getBufferPercent() {
        return 0;
    }

}
