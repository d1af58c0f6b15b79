package com.welrifen.activity.subscribe;

import static com.welrifen.core.CoreTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvenex.android.applications.welrifen.v1_0.R;
import com.welrifen.activity.podcast.MainScreenTest;
import com.welrifen.activity.subscribe.engines.itunes.ITunesSearch;
import com.welrifen.core.RssManager;
import com.welrifen.core.feed.Channel;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Preview of an id:// link served on 127.0.0.1, Subscribe, a failed fetch. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest
{
	static Activity open(String url)
	{
		// init passes the channel in before the activity is built, and the activity is built right
		// after it.
		PreviewActivity.init(new Channel(url));
		return Robolectric.buildActivity(PreviewActivity.class).setup().get();
	}

	static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void previewSubscribeAndError() throws Exception
	{
		new MainScreenTest().fresh();
		MainScreenTest.launch();
		Map<String, String> bodies = new HashMap<>();
		String base = serve(bodies), url = base + "/f";
		// Builds 3500 'x' characters by replacing the NULs of a new char array.
		String d = new String(new char[3500]).replace('\0', 'x');
		bodies.put("/f", rss(2).replaceFirst("</title>", "</title><description>" + d + "</description>")
				.replace("</guid>", "</guid><description>notes</description>"));
		bodies.put("/lookup", "{\"results\":[{\"feedUrl\":\"" + url + "\"}]}");
		ITunesSearch.LOOKUP_URL = base + "/lookup?";

		Activity a = open("id://42");
		ListView list = a.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("Feed", text(a, R.id.TextViewHeaderTitle));
		// The description is cut to 2997 characters and followed by "...", which makes 3000
		// characters in all.
		assertEquals(d.substring(0, 2997) + "...", text(a, R.id.textViewDescription));
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is E2; clicking it opens a dialog with that title and the item's "notes".
		list.getAdapter().getView(0, null, list).findViewById(R.id.LayoutItemRow).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("E2", shadowOf(dialog).getTitle());
		assertEquals("notes", shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadDataWithBaseURL().data);

		a.findViewById(R.id.buttonAddFeed).performClick();
		waitFor(() -> RssManager.getChannelListAdapter().getChannels().stream()
				.anyMatch(c -> url.equals(c.getUrl()) && "Feed".equals(c.getTitle())));
		// A successful subscribe finishes the preview.
		assertTrue(a.isFinishing());

		Activity b = open(base + "/missing");
		// No body is mapped for /missing, so the fetch fails and the empty view shows the error.
		waitFor(() -> text(b, R.id.emptyviewText).startsWith("Error loading feed: "));
		cleanUp();
	}
}
