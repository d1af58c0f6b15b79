/*
 * Static helpers shared by the core tests. They follow a fixed order: fresh() before RssManager
 * starts, then serve, startService and waitFor, and finally cleanUp in tearDown or a finally
 * block. The recorder observer appends each channel update event type to the public events list.
 * fresh() clears that list and attaches the observer to the fetcher thread; cleanUp detaches it
 * and stops the single server held in the static field.
 */
package com.welrifen.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welrifen.core.updater.ChannelUpdateEvent;
import com.welrifen.observers.Observer;
import com.welrifen.util.storage.Storage;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the service-core tests: a clean RssManager, service starts, waiting, a feed server. */
public class CoreTestSupport
{
	/**
	 * Tests compare this list with expected event sequences and wait on its size. fresh() clears
	 * it, but cleanUp does not.
	 */
	public static final List<ChannelUpdateEvent.EventType> events = new ArrayList<ChannelUpdateEvent.EventType>();
	/**
	 * The cast assumes only ChannelUpdateEvent instances reach this observer.
	 */
	private static final Observer recorder = e -> events.add(((ChannelUpdateEvent) e).getEventType());
	private static HttpServer server;

	/** Static state outlives Robolectric's per-test application. */
	public static void fresh()
	{
		RssManager.reset();
		Storage.resetInitialized();
		events.clear();
		// Added after the reset, so it attaches to whatever fetcher RssManager returns from now
		// on; cleanUp removes it through the same getter.
		RssManager.getChannelFetcherThread().addObserver(recorder);
	}

	public static void cleanUp()
	{
		RssManager.getChannelFetcherThread().removeObserver(recorder);
		if (server != null)
			server.stop(0);
		server = null;
	}

	public static void startService(String action)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelriFenService.class).setAction(action);
		// Creates the service and delivers one start command (flags 0, start id 1). The idle call
		// that follows runs any work the start posted to the main looper.
		Robolectric.buildService(WelriFenService.class, intent).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The fetcher is a real thread; its events arrive through the paused main looper. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Ten-second deadline. The condition is checked after each idle, and polled every 20 ms
		// until then.
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// Fails the calling test once the deadline has passed without the condition becoming
			// true.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	public static String rss(int items)
	{
		StringBuilder rss = new StringBuilder("<rss version='2.0'><channel><title>Feed</title>");
		// Items are written newest first, so rss(3) gives E3, E2, E1 with guids g3 to g1. A higher
		// count therefore adds one new item at the top and keeps the older guids.
		for (int i = items; i > 0; i--)
			rss.append("<item><title>E").append(i).append("</title><guid>g").append(i).append("</guid></item>");
		return rss.append("</channel></rss>").toString();
	}

	/** Serves the bodies by path on 127.0.0.1 (404 for other paths); returns the base URL. */
	public static String serve(Map<String, String> bodies) throws Exception
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String body = bodies.get(ex.getRequestURI().getPath());
			byte[] b = body == null ? new byte[0] : body.getBytes("UTF-8");
			// A length of -1 sends the 404 with no body.
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
