/*
 * Drives the shared player controller through one session over the two 3-hour episodes that the
 * fixture sets up. It checks the seek steps, pausing, audio-focus handling and the move to the
 * next item. Time passes only when idle advances the main looper's clock, and positions are read
 * from the shadow MediaPlayer that the fixture last captured.
 */
package com.welrifen.mediaplayer;

import static com.welrifen.mediaplayer.PlaybackFixture.idle;
import static com.welrifen.mediaplayer.PlaybackFixture.mediaPlayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import com.welrifen.core.RssManager;
import com.welrifen.core.item.Item;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerControllerTest
{
	@Test
	public void playsPausesSeeksAndMovesToTheNextItem() throws Exception
	{
		List<Item> items = PlaybackFixture.playTwoEpisodes();
		MediaPlayerController player = MediaPlayerController.instance();
		assertSame(items.get(0), player.getCurrentItem());
		assertTrue(player.isPlaying());
		// After a minute of play the position is 60000. The expected 45000 below therefore means
		// rewind steps back 15 s, and the 75000 after it means fastForward adds 30 s.
		idle(60000);
		player.rewind();
		idle(0);
		assertEquals(45000, mediaPlayer.getCurrentPosition());
		player.fastForward();
		idle(0);
		assertEquals(75000, mediaPlayer.getCurrentPosition());
		player.playOrPauseCurrent();
		// Ten seconds pass while paused, and the unchanged 75000 shows that the clock moved but
		// playback did not.
		idle(10000);
		assertFalse(player.isPlaying());
		assertEquals(75000, mediaPlayer.getCurrentPosition());
		player.playOrPauseCurrent();
		assertTrue(player.isPlaying());

		AudioManager audio = (AudioManager) RssManager.getContext().getSystemService(Context.AUDIO_SERVICE);
		// The listener comes from the controller's last audio-focus request, so calling it
		// directly acts as the system would.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(player.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(player.isPlaying());

		player.finishPlay(true);
		// The 100 ms covers the preparation delay that the fixture gives each episode.
		idle(100);
		assertEquals(Item.ConsumedStates.DONE, items.get(0).getConsumedState());
		assertSame(items.get(1), player.getCurrentItem());
		assertTrue(player.isPlaying());
		idle(3 * 3600000); // the last item plays to its end
		assertEquals(Item.ConsumedStates.DONE, items.get(1).getConsumedState());
		assertNull(player.getCurrentItem());
	}
}
