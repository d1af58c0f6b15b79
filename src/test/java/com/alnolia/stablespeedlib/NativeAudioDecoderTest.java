/*
 * Tests NativeAudioDecoder against Robolectric's shadow extractor and codec. The first test
 * registers a video track and then an audio track under one path, along with an audio/mpeg decoder
 * that copies input to output and rewrites the configured format. It then calls reset,
 * setDataSource, prepare and start, and pumps input and output buffers until hasData turns false.
 * The second test registers only a video track and expects start to fail. Both tests keep the same
 * call order from reset to release.
 */
package com.alnolia.stablespeedlib;

import static org.junit.Assert.*;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NativeAudioDecoderTest
{
	@Test
	public void decodesFirstAudioTrackWithDecoderFormat() throws Exception
	{
		MediaFormat video = MediaFormat.createVideoFormat("video/avc", 320, 240);
		MediaFormat audio = MediaFormat.createAudioFormat("audio/mpeg", 22050, 1);
		// The duration is in microseconds: 2,500,000 µs is 2500 ms, which is the value the later
		// getSampleTime check expects.
		audio.setLong(MediaFormat.KEY_DURATION, 2500000L);
		// The repeating i*7 pattern, cut to a byte, lets a slice of output be matched to its
		// position in the data.
		byte[] data = new byte[3000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		DataSource source = DataSource.toDataSource("/sdcard/episode.mp3");
		// The video track is added first, so the decoder has to pass over it to reach the audio
		// track.
		ShadowMediaExtractor.addTrack(source, video, new byte[10]);
		ShadowMediaExtractor.addTrack(source, audio, data);
		// Passes the bytes through as PCM, and reports stereo 44.1 kHz as a decoder may.
		ShadowMediaCodec.addDecoder("audio/mpeg", new ShadowMediaCodec.CodecConfig(1024, 1024,
				new ShadowMediaCodec.CodecConfig.Codec()
				{
					public void process(ByteBuffer in, ByteBuffer out)
					{
						out.put(in);
					}

					public void onConfigured(MediaFormat f, Surface s, MediaCrypto c, int flags)
					{
						f.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
						f.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100);
					}
				}));

		NativeAudioDecoder d = new NativeAudioDecoder();
		d.reset();
		d.setDataSource("/sdcard/episode.mp3");
		d.prepare();
		assertTrue(d.start());
		// The expected channel count and rate come from onConfigured, not from the 22050 Hz mono
		// track format, so these checks show the decoder uses the codec's format.
		assertEquals(2, d.getChannelCount());
		assertEquals(44100, d.getSampleRate());
		assertEquals(2500, d.getSampleTime());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Twenty rounds bound the loop. Each round feeds one input buffer and keeps an output
		// chunk only when DECODE_OK comes back, releasing it after the copy.
		for (int i = 0; i < 20 && d.hasData(); i++)
		{
			d.fillInputBuffer();
			if (d.fillOutputBuffer() == VariableSpeedPlayerConstants.DECODE_OK)
			{
				out.write(d.getChunk());
				d.releaseOutputBuffer();
			}
		}
		assertFalse(d.hasData());
		// The format probe in prepare reads from the same extractor; Robolectric's extractor can't
		// seek back, so output is the data's tail.
		byte[] pcm = out.toByteArray();
		assertTrue(pcm.length > 0);
		// The output must be the data's tail: for example, 2000 bytes of output would have to
		// equal data[1000..3000).
		assertArrayEquals(Arrays.copyOfRange(data, data.length - pcm.length, data.length), pcm);
		d.stop();
		d.release();
	}

	@Test
	public void noAudioTrackMeansNoStart() throws Exception
	{
		DataSource source = DataSource.toDataSource("/sdcard/clip.mp4");
		ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[10]);
		NativeAudioDecoder d = new NativeAudioDecoder();
		d.reset();
		d.setDataSource("/sdcard/clip.mp4");
		d.prepare();
		assertFalse(d.start());
		// Release is still called after start has returned false.
		d.release();
	}
}
