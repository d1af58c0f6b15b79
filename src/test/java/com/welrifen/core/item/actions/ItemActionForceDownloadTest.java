package com.welrifen.core.item.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welrifen.core.CoreTestSupport;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemActionForceDownloadTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void downloadNowSavesEnclosureAndReportsInOrder() throws Exception
	{
		String base = CoreTestSupport.serve(Collections.singletonMap("/ep1.mp3", "ID3 fake mp3 bytes"));
		try
		{
			Channel channel = new Channel("http://127.0.0.1/feed");
			channel.getImage().setCustomEnclosureDirectory(new File(tmp.getRoot(), "pod").getPath());
			Item item = new Item();
			item.setChannel(channel);
			item.setEnclosureUrl(base + "/ep1.mp3");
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
			assertEquals("ID3 fake mp3 bytes", FileUtils.readFileToString(item.getEnclosureFile(), "UTF-8"));
			assertEquals("Episode added to download queue", ShadowToast.getTextOfLatestToast());
		}
		finally
		{
			CoreTestSupport.cleanUp();
		}
	}
}
