/*
 * Builds the playback scene for the media player tests on top of the process-wide controller and
 * channel list, so it first clears any item still current. Each episode gets a one-byte file and a
 * ShadowMediaPlayer entry that gives it a 3-hour length and a 100 ms preparation delay, and idle
 * lets that delay pass.
 */
package com.welrifen.mediaplayer;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.welrifen.activity.playlist.audio.AudioPlaylistManager;
import com.welrifen.core.RssManager;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.item.Item;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The service core started, one channel with two downloaded 3-hour episodes, the first playing. */
public class PlaybackFixture
{
	/**
	 * Set by the create listener to the most recently created MediaPlayer.
	 */
	public static MediaPlayer mediaPlayer;

	public static List<Item> playTwoEpisodes() throws Exception
	{
		RssManager.start(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication(), false);
		if (MediaPlayerController.instance().getCurrentItem() != null)
			MediaPlayerController.instance().finishPlay(false); // left by an earlier test
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> mediaPlayer = mp);
		Channel channel = new Channel("http://127.0.0.1/feed");
		channel.getImage().setCustomEnclosureDirectory(RuntimeEnvironment.getApplication().getFilesDir().getPath());
		for (int i = 1; i <= 2; i++)
		{
			Item item = new Item();
			item.setTitle("E" + i);
			item.setMimeType("audio/mpeg");
			item.setEnclosureUrl("http://127.0.0.1/e" + i + ".mp3");
			item.setChannel(channel);
			channel.getItems().add(item);
			// Writes a one-byte enclosure file in the files directory set above; the length and
			// timing come from the media info registered next, not from this content.
			Files.write(item.getEnclosureFile().toPath(), new byte[] { 1 });
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.getEnclosureFile().getPath()),
					new ShadowMediaPlayer.MediaInfo(3 * 3600000, 100));
		}
		RssManager.getChannelListAdapter().getChannels().clear(); // only these episodes in the playlist
		RssManager.getChannelListAdapter().getChannels().add(channel);
		AudioPlaylistManager.getInstance().updatePlaylist();
		MediaPlayerController.instance().playOrPauseCurrent();
		// Lets the 100 ms preparation delay pass so the first episode is playing when the list
		// returns.
		idle(100);
		// Returns the channel's own item list, so the tests' items.get(0) and get(1) are the same
		// objects the controller plays.
		return channel.getItems();
	}

	/**
	 * Advances the main looper's clock by millis and runs every task due by then, so idle(0) runs
	 * only the tasks already due.
	 */
	public static void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
