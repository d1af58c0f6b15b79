/*
 * Sends headset broadcasts and a headset button press through a playing session, then checks the
 * resulting headset state, playback and log entries. The event log is read back from ShadowLog
 * under the observer's tag, one entry per logged event in arrival order.
 */
package com.welrifen.mediaplayer.headset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.welrifen.core.RssManager;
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
		RssManager.reset(); // receivers are registered on this test's application
		PlaybackFixture.playTwoEpisodes(); // the service start registers the receivers and the event-logging observer
		MediaPlayerController player = MediaPlayerController.instance();
		Application app = RuntimeEnvironment.getApplication();
		// A state extra of 1 reports a headset plugged in, and idle(0) runs the receiver on the
		// main looper.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		PlaybackFixture.idle(0);
		assertEquals(HeadsetState.ConnectedState.PLUGGED, HeadsetState.getState());
		app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		PlaybackFixture.idle(0);
		assertFalse(player.isPlaying());
		// The down event returns true as handled, and the up event completes the press, which
		// resumes the paused player.
		assertTrue(HeadsetButtonEventHandler.handle(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
		HeadsetButtonEventHandler.handle(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
		assertTrue(player.isPlaying());

		List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("EventLoggingHeadsetObserver");
		// The three entries are the plug, the noisy broadcast and the button down, so the up event
		// adds none.
		assertEquals(3, logged.size());
		assertTrue(logged.get(0).msg.endsWith("PLUGGED"));
		assertTrue(logged.get(1).msg.endsWith(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		assertTrue(logged.get(2).msg.contains("ACTION_DOWN"));
	}
}
