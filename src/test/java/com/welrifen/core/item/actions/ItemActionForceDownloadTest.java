/*
 * A single scenario against a local server that serves one mp3 and a feed of two items, the second
 * pointing at a path with no body. The channel is created and the first item is force-downloaded,
 * and the download thread's events are recorded. The file is checked in a custom directory under
 * the temp folder. The second item's download fails with a 404 and its force flag is cleared. A
 * simulated new process then starts the service with toggle pause, which rebuilds the audio
 * playlist and plays the downloaded episode. The finally block runs cleanUp even when an assertion
 * fails.
 */
package com.welrifen.core.item.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.welrifen.activity.playlist.audio.AudioPlaylistManager;
import com.welrifen.core.CoreTestSupport;
import com.welrifen.core.RssManager;
import com.welrifen.core.WelriFenService;
import com.welrifen.core.downloadqueue.DownloadEvent;
import com.welrifen.core.downloadqueue.DownloadQueue;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.item.Item;
import com.welrifen.mediaplayer.MediaPlayerController;
import com.welrifen.observers.BaseEvent;
import com.welrifen.observers.Observer;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ItemActionForceDownloadTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void downloadNowSavesEnclosureFailureOffersItAgainRestartPlaysIt() throws Exception
	{
		Map<String, String> bodies = new HashMap<String, String>();
		bodies.put("/ep1.mp3", "ID3 fake mp3 bytes");
		String base = CoreTestSupport.serve(bodies);
		String rss = "<rss version='2.0'><channel><title>Feed</title>";
		for (String name : new String[] { "ep1", "gone" })
			rss += "<item><title>" + name + "</title><guid>" + name + "</guid><enclosure url='" + base + "/" + name + ".mp3' type='audio/mpeg'/></item>";
		// The feed is added after serve because it needs the base URL; the handler reads the map
		// at request time.
		bodies.put("/feed", rss + "</channel></rss>");
		try
		{
			CoreTestSupport.fresh();
			Application app = RuntimeEnvironment.getApplication();
			RssManager.start(app, app, false);
			Channel channel = new Channel(base + "/feed");
			// The enclosure directory sits in the JUnit temp folder, which is deleted after the
			// test.
			channel.getImage().setCustomEnclosureDirectory(new File(tmp.getRoot(), "pod").getPath());
			RssManager.createChannel(channel, null, false, true);
			CoreTestSupport.waitFor(() -> channel.getItems().size() == 2);
			Item item = channel.getItems().getFirst();
			final List<DownloadEvent.EventType> types = new ArrayList<DownloadEvent.EventType>();
			Observer observer = new Observer()
			{
				@Override
				public void update(BaseEvent<?> event)
				{
					types.add(((DownloadEvent) event).eventType);
				}
			};
			DownloadQueue.getInstance().getDownloadThread().getObservers().add(observer);
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

			new ItemActionForceDownload().doIt(null, activity, item, null);
			// Three events in order: added, started and complete.
			CoreTestSupport.waitFor(() -> types.size() == 3);
			assertEquals(Arrays.asList(DownloadEvent.EventType.DownloadAdded, DownloadEvent.EventType.DownloadStarted,
					DownloadEvent.EventType.DownloadComplete), types);
			assertEquals(new File(tmp.getRoot(), "pod"), item.getEnclosureFile().getParentFile());
			assertEquals("ID3 fake mp3 bytes", FileUtils.readFileToString(item.getEnclosureFile(), "UTF-8"));
			assertEquals("Episode added to download queue", ShadowToast.getTextOfLatestToast());

			// A 404 fails the download and drops the request, so the row offers "Download now" again
			Item gone = channel.getItems().getLast();
			new ItemActionForceDownload().doIt(null, activity, gone, null);
			// The second download adds three more events, the last of them DownloadFailed.
			CoreTestSupport.waitFor(() -> types.size() == 6);
			assertEquals(DownloadEvent.EventType.DownloadFailed, types.get(5));
			assertFalse(gone.isForceDownload());
			DownloadQueue.getInstance().getDownloadThread().getObservers().remove(observer);

			// A new process: the downloaded episode is on the audio playlist and toggle pause plays it
			if (MediaPlayerController.instance().getCurrentItem() != null)
				MediaPlayerController.instance().finishPlay(false); // left by an earlier test
			RssManager.reset();
			// Emptied so the start has to rebuild the playlist from stored state.
			AudioPlaylistManager.getInstance().getPlaylist().clear(); // as in a new process
			// Gives the shadow media player a 60000 ms duration and no preparation delay for the
			// saved file, so it can prepare and play.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.getEnclosureFile().getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
			CoreTestSupport.startService(WelriFenService.TOGGLEPAUSE_ACTION);
			assertEquals("ep1", AudioPlaylistManager.getInstance().getPlaylist().get(0).getTitle());
			// Only the downloaded episode is on the playlist; the failed one is not.
			assertEquals(1, AudioPlaylistManager.getInstance().getPlaylist().size());
			CoreTestSupport.waitFor(() -> MediaPlayerController.instance().isPlaying());
			assertEquals("ep1", MediaPlayerController.instance().getCurrentItem().getTitle());
		}
		finally
		{
			CoreTestSupport.cleanUp();
		}
	}
}
