package com.welrifen.core.item.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welrifen.core.downloadqueue.DownloadEvent;
import com.welrifen.core.downloadqueue.DownloadQueue;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.item.Item;
import com.welrifen.observers.BaseEvent;
import com.welrifen.observers.Observer;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemActionForceDownloadTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void downloadNowSavesEnclosureAndReportsInOrder() throws Exception
	{
		final byte[] body = "ID3 fake mp3 bytes".getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ep1.mp3", ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try
		{
			Channel channel = new Channel("http://127.0.0.1/feed");
			channel.getImage().setCustomEnclosureDirectory(new File(tmp.getRoot(), "pod").getPath());
			Item item = new Item();
			item.setChannel(channel);
			item.setEnclosureUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/ep1.mp3");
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
			for (int i = 0; i < 500 && types.size() < 3; i++)
			{
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}

			assertEquals(Arrays.asList(DownloadEvent.EventType.DownloadAdded, DownloadEvent.EventType.DownloadStarted,
					DownloadEvent.EventType.DownloadComplete), types);
			assertEquals(new File(tmp.getRoot(), "pod"), item.getEnclosureFile().getParentFile());
			assertArrayEquals(body, FileUtils.readFileToByteArray(item.getEnclosureFile()));
			assertEquals("Episode added to download queue", ShadowToast.getTextOfLatestToast());
		}
		finally
		{
			server.stop(0);
		}
	}
}
