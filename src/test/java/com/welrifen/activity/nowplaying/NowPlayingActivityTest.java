/*
 * Opens the now-playing screen from the main screen's media player strip and checks it in three
 * states: while an item plays, after playback ends, and with a sleep timer running. Before the
 * screen is built, the playing item's channel gets a title, its description gets media tags, and a
 * small PNG file becomes the feed image, which the test waits to load. The texts helper joins
 * three fields so one string comparison covers them all.
 */
package com.welrifen.activity.nowplaying;

import static com.welrifen.core.CoreTestSupport.waitFor;
import static com.welrifen.mediaplayer.PlaybackFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvenex.android.applications.welrifen.v1_0.R;
import com.welrifen.activity.podcast.MainScreenTest;
import com.welrifen.activity.sleeptimer.SleepTimer;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.feed.FeedImageLoader;
import com.welrifen.core.item.Item;
import com.welrifen.mediaplayer.MediaPlayerController;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Now playing, opened from the media player strip. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingActivityTest
{
	static String texts(View v)
	{
		String s = "";
		// Each field is followed by "|", so "Show", "E1" and "Next up: Show - E2" give
		// "Show|E1|Next up: Show - E2|", and three empty fields give "|||".
		for (int id : new int[] { R.id.textViewNowPlayingFeedTitle, R.id.textViewNowPlayingEpisodeTitle, R.id.textViewStatus })
			s += ((TextView) v.findViewById(id)).getText() + "|";
		return s;
	}

	@Test
	public void currentItemEmptyFieldsNextUpAndSleep() throws Exception
	{
		new MainScreenTest().fresh();
		Activity main = MainScreenTest.launch();
		Item item = playTwoEpisodes().get(0);
		Channel c = item.getChannel();
		c.setTitle("Show");
		// The later check that the notes end with ">N</font>" shows the audio and video tags don't
		// reach the web view.
		item.setDescription("N<audio src='a'></audio><video></video>");
		String png = main.getFilesDir() + "/i.png";
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
		c.getImage().setImageUrl("file://" + png);
		new FeedImageLoader().loadImage(c, new ImageView(main), null, null);
		// Waits until the loader has stored the bitmap, so the screen can use the feed image
		// rather than a resource.
		waitFor(() -> c.getImage().getImageBitmap(false) != null);

		main.findViewById(R.id.textViewMediaPlayerTitle).performClick();
		// The click only records the intent; the activity itself is built on the next line.
		assertEquals(NowPlayingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		View v = Robolectric.buildActivity(NowPlayingActivity.class).setup().get().getWindow().getDecorView();
		waitFor(() -> ((ImageView) v.findViewById(R.id.imageViewBlurry)).getDrawable() != null);
		idle(300);
		assertEquals("Show|E1|Next up: Show - E2|", texts(v));
		ImageView art = v.findViewById(R.id.imageViewNowPlaying);
		// -1 means the drawable wasn't created from a resource, which is the case for the loaded
		// bitmap.
		assertEquals(-1, shadowOf(art.getDrawable()).getCreatedFromResId()); // the feed's image
		WebView notes = v.findViewById(R.id.webViewNowPlayingDescription);
		assertTrue(shadowOf(notes).getLastLoadDataWithBaseURL().data.endsWith(">N</font>"));
		v.findViewById(R.id.buttonMediaPlayerPlayPause).performClick(); // the strip pauses here
		assertFalse(MediaPlayerController.instance().isPlaying());

		// Once play has finished, all three fields are empty, the art falls back to the
		// unknown-album resource and the notes load an empty string.
		MediaPlayerController.instance().finishPlay(false);
		assertEquals("|||", texts(v));
		assertEquals(R.drawable.albumart_mp_unknown_2, shadowOf(art.getDrawable()).getCreatedFromResId());
		assertEquals("", shadowOf(notes).getLastLoadDataWithBaseURL().data);
		SleepTimer.set(30);
		idle(1000);
		// Either 30:00 or 29:59 is accepted, depending on whether the countdown has moved into its
		// first second.
		assertTrue(texts(v).matches("\\|\\|Sleep: (30:00|29:59)\\|"));
		SleepTimer.cancel();
	}
}
