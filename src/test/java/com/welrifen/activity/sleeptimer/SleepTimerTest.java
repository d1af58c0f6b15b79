/*
 * Builds a plain activity that holds only the media player strip while two episodes play, and
 * presses the strip's first action button to set a 30-minute sleep timer. Time is then advanced to
 * one millisecond before the deadline and then onto it. This shows playback runs until the timer
 * is due, pauses when it fires, and clears the alarm. Afterwards play resumes from the play/pause
 * button, and finishing the item moves the strip's title to the second episode.
 */
package com.welrifen.activity.sleeptimer;

import static com.welrifen.mediaplayer.PlaybackFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.mediaplayer.PlaybackFixture;
import com.welrifen.mediaplayer.layout.MediaPlayerActionButtonFactory;
import com.welrifen.mediaplayer.layout.MediaPlayerLayout;
import com.torvenex.android.applications.welrifen.v1_0.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest
{
	@Test
	public void stripsSleepButtonSetsATimerThatPausesWhenDue() throws Exception
	{
		PlaybackFixture.playTwoEpisodes();
		MediaPlayerController player = MediaPlayerController.instance();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout screen = new FrameLayout(activity);
		screen.setId(R.id.mediaPlayerContainer);
		activity.setContentView(screen);
		MediaPlayerLayout.attachMediaPlayerLayout(activity, screen);
		player.wireUpMediaPlayerButtons(activity, screen, MediaPlayerActionButtonFactory.createDefaultActionButtons());
		TextView title = screen.findViewById(R.id.textViewMediaPlayerTitle);
		assertEquals("E1", title.getText().toString());

		screen.<ViewGroup>findViewById(R.id.layoutMediaPlayerActionButtons).getChildAt(0).performClick();
		// left is measured against the wall clock, so it is accepted anywhere above 29 minutes and
		// up to 30, which allows for the time spent since the click.
		long left = SleepTimer.getCurrentAlarmCalendar().getTimeInMillis() - System.currentTimeMillis();
		assertTrue(left > 29 * 60000 && left <= 30 * 60000);
		// This stops one millisecond short of 30 minutes, and the next 1 ms reaches the deadline.
		idle(30 * 60000 - 1);
		assertTrue(player.isPlaying());
		idle(1);
		assertFalse(player.isPlaying());
		assertNull(SleepTimer.getCurrentAlarmCalendar());

		TextView playPause = screen.findViewById(R.id.buttonMediaPlayerPlayPause);
		playPause.performClick();
		// The button's text names the next action, so "Pause" shows that playback has resumed.
		assertEquals("Pause", playPause.getText().toString());
		// Finishing play with true moves on to E2 once 100 ms have been idled.
		player.finishPlay(true);
		idle(100);
		assertEquals("E2", title.getText().toString());
	}
}
