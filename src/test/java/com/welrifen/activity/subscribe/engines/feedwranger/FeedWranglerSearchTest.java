/*
 * Checks the network search against a local HTTP server. setUp registers two canned JSON replies,
 * then points the static providers URL at the server, and tearDown puts that URL back and stops
 * the server. The test reads the first network from the provider list, then loads one network's
 * podcasts and turns them into an outline. It also checks that fields absent from the JSON come
 * out as empty strings.
 */
package com.welrifen.activity.subscribe.engines.feedwranger;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.welrifen.activity.subscribe.util.SubscribeGroup;
import com.welrifen.core.parsers.Outline;
import java.net.InetSocketAddress;
import org.junit.*;

public class FeedWranglerSearchTest {
	private HttpServer server;
	private String providers;

	@Before
	public void setUp() throws Exception {
		providers = FeedWranglerSearch.FEED_WRANGLER_PROVIDERS;
		// Port 0 lets the OS pick a free port, which url() reads back from the running server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve("/providers", "{\"podcasts\":[{\"title\":\"Net\",\"image_url\":\"n.png\","
				+ "\"podcasts_url\":\"/api/v2/podcasts/network/5\",\"provider_id\":{\"id\":5}}]}");
		serve("/network", "{\"podcasts\":[{\"title\":\"Cast\",\"feed_url\":\"http://f/c.xml\","
				+ "\"image_url\":\"c.png\"},{\"feed_url\":\"http://f/d.xml\"}]}");
		server.start();
		FeedWranglerSearch.FEED_WRANGLER_PROVIDERS = url("/providers");
	}

	private void serve(String path, String json) {
		server.createContext(path, ex -> {
			byte[] b = json.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@After
	public void tearDown() {
		server.stop(0);
		FeedWranglerSearch.FEED_WRANGLER_PROVIDERS = providers;
	}

	@Test
	public void networksPodcastsAndOutline() throws Exception {
		FeedWranglerSearch search = new FeedWranglerSearch();
		SubscribeGroup net = search.getNetworks().get(0);
		// The relative podcasts_url is expected to be resolved against the fixed https host, not
		// against the local server.
		assertEquals("Net|https://feedwrangler.net/api/v2/podcasts/network/5|n.png",
				net.getTitle() + "|" + net.getUrl() + "|" + net.getImageUrl());

		Outline outline = new FeedWrangerOutlineMaker().makeOutline(search.getNetwork(url("/network")));
		assertEquals(2, outline.getChildren().size());
		Outline c = outline.getChildren().get(0), d = outline.getChildren().get(1);
		assertEquals("Cast|http://f/c.xml|c.png", c.getTitle() + "|" + c.getLink() + "|" + c.getImageUrl());
		// The second podcast has only feed_url. Because null would concatenate as "null", this
		// shows the title and image getters return empty strings when the field is absent.
		assertEquals("|http://f/d.xml|", d.getTitle() + "|" + d.getLink() + "|" + d.getImageUrl());
	}
}
