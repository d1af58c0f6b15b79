package com.welrifen.mediaplayer.headset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.mediaplayer.PlaybackFixture;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HeadsetEventsTest
{
	@Test
	public void plugUnplugAndButtonEventsReachTheEventLog() throws Exception
	{
		PlaybackFixture.playTwoEpisodes(); // the service start registers the event-logging observer
		MediaPlayerController player = MediaPlayerController.instance();
		new HeadsetPlugBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
				new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		assertEquals(HeadsetState.ConnectedState.PLUGGED, HeadsetState.getState());
		new HeadsetUnplugBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
				new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		assertFalse(player.isPlaying());
		assertTrue(HeadsetButtonEventHandler.handle(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
		HeadsetButtonEventHandler.handle(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
		assertTrue(player.isPlaying());

		List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("EventLoggingHeadsetObserver");
		assertEquals(3, logged.size());
		assertTrue(logged.get(0).msg.endsWith("PLUGGED"));
		assertTrue(logged.get(1).msg.endsWith(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		assertTrue(logged.get(2).msg.contains("ACTION_DOWN"));
	}
}
