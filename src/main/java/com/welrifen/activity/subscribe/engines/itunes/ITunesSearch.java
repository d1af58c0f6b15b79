package com.welrifen.activity.subscribe.engines.itunes;

import com.welrifen.activity.subscribe.engines.itunes.results.RssResults;
import com.welrifen.activity.subscribe.engines.itunes.results.SearchResults;
import com.welrifen.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * Calls to the iTunes web services. A failed request or an unreadable answer throws the unchecked
 * iTunesSearchApiException.
 */
public class ITunesSearch {

	public static String SEARCH_URL = "https://itunes.apple.com/search?";
	public static String LOOKUP_URL = "https://itunes.apple.com/lookup?";

	/**
	 * Searches podcasts for the words, with the parameters of ITunes.createParams.
	 */
	public static SearchResults search(String searchString) {
		String query = new ITunes().createParams(searchString).createQuery();
		return get(SEARCH_URL + query, SearchResults.class);
	}

	/**
	 * Looks up by a ready query string, e.g. id=123&entity=podcast.
	 */
	public static SearchResults lookup(String query) {
		return get(LOOKUP_URL + query, SearchResults.class);
	}

	/**
	 * Reads a top-podcasts chart in its JSON form.
	 */
	public static RssResults rss(String url) {
		return get(url, RssResults.class);
	}

	private static <T> T get(String url, Class<T> type) {
		try {
			T result = new Gson().fromJson(HttpUtil.doGet(url), type);
			if (result == null) {
				throw new iTunesSearchApiException("Empty answer from " + url);
			}
			return result;
		} catch (IOException e) {
			throw new iTunesSearchApiException("Request failed: " + url + " - " + e);
		} catch (JsonParseException e) {
			throw new iTunesSearchApiException("Unreadable answer from " + url + " - " + e);
		}
	}
}
