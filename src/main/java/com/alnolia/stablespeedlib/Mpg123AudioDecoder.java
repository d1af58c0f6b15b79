/*
 * Decodes a file through the native mpg123 binding into 16-bit little-endian PCM chunks. All
 * decoding happens in fillInputBuffer, which reads one buffer of samples and marks it pending;
 * getChunk converts the pending samples to bytes once and then clears them. fillOutputBuffer,
 * releaseOutputBuffer, start, stop and reset are no-ops, so a caller written for the codec-based
 * decoder works unchanged. prepare must run after setDataSource and before any other call that
 * touches the decoder.
 */
package com.alnolia.stablespeedlib;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.Uri;
import android.util.Log;

import com.badlogic.gdx.audio.io.Mpg123Decoder;

import java.io.IOException;

public class Mpg123AudioDecoder implements AudioDecoder {
	
	/**
	 * Scales the AudioTrack minimum buffer size used for each read; at 1 the read buffer has
	 * exactly that many shorts.
	 */
	private static int bufferSizeMultiplier = 1;
	private static String LOG_CAT =  "StableSpeed";
	private String dataSource;
	Mpg123Decoder decoder; 
	private int minBufferSize;
	private short[] buffer;
	private short[] outbuffer = null;
	/**
	 * Count of shorts returned by the last read; it drives both hasData and how many samples
	 * receiveBytes converts.
	 */
	int lastRead;
	
	public static void initDecoder() {
	    Mpg123Decoder.initDecoder();
	}
	
	public static void cleanupDecoder() {
	    try {
	        Mpg123Decoder.cleanupDecoder();
	    }
	    catch(UnsatisfiedLinkError err) {
	        Log.i(LOG_CAT, "Cannot cleanup Mpg123Decoder, unsatisfied link");
	    }
	}

	public void prepare() throws IOException {
		decoder = new Mpg123Decoder(dataSource);
		// A zero native handle means the file could not be opened, so prepare fails before any
		// buffer is sized.
		if (decoder.handle==0) {
			throw new IOException("File does not exist: "+dataSource);
		}
		// A count of 2 selects stereo, and any other count falls back to mono.
		int channelFormat = getChannelCount()==2 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;

		minBufferSize = AudioTrack.getMinBufferSize(getSampleRate(),
				channelFormat, AudioFormat.ENCODING_PCM_16BIT)*bufferSizeMultiplier;
		buffer = new short[minBufferSize];

	}

	public void reset() { /* no reset required */}
	
	public void setDataSource(String dataSource) throws IOException {
		this.dataSource = dataSource;
	}

	public void setDataSource(Context context, Uri musicFileUri)
			throws IOException {
		setDataSource(musicFileUri.getPath());
	}

	/**
	 * Shares the instance lock with fillInputBuffer, so a seek never runs in the middle of a read.
	 */
	public synchronized void seekTo(long location) {
		decoder.seekInMillis(location);
	}

	public boolean start() {
		return true;
	}
	public synchronized void fillInputBuffer() throws IOException {
		lastRead = decoder.readSamples(buffer, 0, buffer.length);
		// A read of zero or fewer samples leaves nothing pending, so getChunk returns an empty
		// array.
		outbuffer = lastRead > 0 ? buffer : null;
	}
	public int getSampleTime() {
	    if(decoder == null) {
	        Log.d(LOG_CAT, "Asked for Sample Time but decoder is null");
	        return 0;
	    }
		// Scales the decoder's reported length by 1000 and truncates it to int; it returns 0
		// before prepare or after release.
		return (int) (decoder.getLength()*1000);
	}
	
	public boolean hasData() {
		return lastRead>0;
	}
	
	public int fillOutputBuffer() {
		// The samples are already decoded at read time, so this always reports success.
		return VariableSpeedPlayerConstants.DECODE_OK;
	}
	
	public byte[] getChunk() {
		byte[] output;
		if (outbuffer!=null) {
			output = receiveBytes();
		} else { output = new byte[0]; }
		// Clearing the pending buffer means a second getChunk without a new read yields an empty
		// array, not duplicate audio.
		outbuffer = null;
		return output;
	}

	// Converts the 16-bit samples to little-endian bytes
	private byte[] receiveBytes() {
		// Each short becomes two bytes, low byte first: sample 0x1234 at index 3 writes 0x34 to
		// byte 6 and 0x12 to byte 7, and -2 writes 0xFE and 0xFF because the shift keeps the sign.
		byte[] outputBytes = new byte[lastRead*2];
		short sample;
		for (int xSample = 0; xSample < lastRead; xSample++) {
			sample = outbuffer[xSample];
			outputBytes[xSample<<1] = (byte) (sample & 0XFF);
			outputBytes[(xSample<<1)+1] = (byte) (sample >> 8);
		}
		return outputBytes;
	}
	
	public void releaseOutputBuffer() {
		
	}
	public int getSampleRate() {
		return decoder.getRate();
	}

	public int getChannelCount() {
		return decoder.getChannels();
	}

	public void stop() { /* no need to stop */ }

	public void release() throws IOException {
	    if(decoder == null) return;
		decoder.dispose();
		// Nulling the decoder makes a repeated release a no-op and makes getSampleTime and
		// getCurrentPos return 0.
		decoder = null;
	}

	public long getCurrentPos() {
		// Converts the decoder's tell value to milliseconds by multiplying before dividing; for
		// example, 88200 at 44100 Hz gives 2000.
		return (decoder==null) ? 0 : decoder.tell()*1000/getSampleRate();
	}

    public int getBufferPercent() {
		return 0;
	}
}
