/*
 * Drives the search, chart and lookup code against one catch-all local HTTP server. Its handler
 * records each request's raw query under the request path and replies with the body stored for
 * that path, or a bodiless 404. setUp redirects the static SEARCH_URL and LOOKUP_URL to the
 * server, and tearDown restores the values saved in the field initializers. Tests fill bodies
 * before each call and read queries afterwards to see exactly what was sent.
 */
package com.welrifen.activity.subscribe.engines.itunes;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.parsers.Outline;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import org.junit.*;

public class ITunesTest {
	private final Map<String, String> bodies = new HashMap<String, String>();
	private final Map<String, String> queries = new HashMap<String, String>();
	private HttpServer server;
	private String base, search = ITunesSearch.SEARCH_URL, lookup = ITunesSearch.LOOKUP_URL;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			queries.put(path, ex.getRequestURI().getRawQuery());
			// A path with no stored body yields a 404 with length -1, meaning no response body;
			// the failed-lookup test depends on this.
			byte[] b = bodies.containsKey(path) ? bodies.get(path).getBytes("UTF-8") : new byte[0];
			ex.sendResponseHeaders(b.length > 0 ? 200 : 404, b.length > 0 ? b.length : -1);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		ITunesSearch.SEARCH_URL = base + "/search?";
		ITunesSearch.LOOKUP_URL = base + "/lookup?";
	}

	@After
	public void tearDown() {
		server.stop(0);
		ITunesSearch.SEARCH_URL = search;
		ITunesSearch.LOOKUP_URL = lookup;
	}

	@Test
	public void searchChartAndIdRewrite() {
		bodies.put("/search", "{\"resultCount\":1,\"results\":[{\"collectionName\":\"Tech Talk\","
				+ "\"feedUrl\":\"http://f/1.xml\",\"artworkUrl100\":\"http://a/1.png\"}]}");
		Outline r = new ITunes().search("tech & talk").getChildren().get(0);
		// The expected query shows the term URL-encoded (space to +, & to %26), followed by fixed
		// country, media, entity, language and limit=100 parameters.
		assertEquals("term=tech+%26+talk&country=US&media=podcast&entity=podcast&lang=en_us&limit=100",
				queries.get("/search"));
		assertEquals("Tech Talk|http://f/1.xml|http://a/1.png",
				r.getTitle() + "|" + r.getLink() + "|" + r.getImageUrl());

		// The chart URL built from a genre is not redirected to the local server, so the chart
		// fetch below is given the local URL directly.
		assertEquals("https://itunes.apple.com/us/rss/toppodcasts/limit=100/genre=1318/explicit=true/json",
				ITunes.buildUrlFromGenre("1318"));
		bodies.put("/chart", "{\"feed\":{\"entry\":[{\"im:name\":{\"label\":\"Show\"},"
				+ "\"im:image\":[{\"label\":\"s.png\"},{\"label\":\"l.png\"}],\"summary\":{\"label\":\"About\"},"
				+ "\"id\":{\"attributes\":{\"im:id\":\"42\"}}},{\"im:name\":{\"label\":\"Bare\"},"
				+ "\"im:image\":[{\"label\":\"b.png\"}],\"id\":{\"attributes\":{\"im:id\":\"7\"}}}]}}");
		Outline chart = new ITunes().getFeedsForCategory(base + "/chart");
		Outline show = chart.getChildren().get(0);
		assertEquals("Show|id://42|l.png|About",
				show.getTitle() + "|" + show.getLink() + "|" + show.getImageUrl() + "|" + show.getDescription());
		// The second entry has no summary, so its description stays null rather than becoming
		// empty.
		assertNull(chart.getChildren().get(1).getDescription());

		bodies.put("/lookup", "{\"resultCount\":1,\"results\":[{\"feedUrl\":\"http://f/42.xml\"}]}");
		Channel channel = new Channel(show.getLink());
		new ITunes().rewriteITunesUrl(channel);
		assertEquals("id=42&entity=podcast", queries.get("/lookup"));
		assertEquals("http://f/42.xml", channel.getUrl());
		queries.clear();
		// The channel now holds an http URL, so a second rewrite sends no request at all.
		new ITunes().rewriteITunesUrl(channel);
		assertTrue(queries.isEmpty());
	}

	@Test(expected = iTunesSearchApiException.class)
	public void failedLookupThrowsUnchecked() {
		// No body is stored for /lookup in this test, so the server answers 404 and the failure
		// must surface as this unchecked exception.
		new ITunes().rewriteITunesUrl(new Channel("id://404"));
	}
}
