package com.welrifen.activity.subscribe.engines.itunes;

import com.welrifen.activity.subscribe.engines.itunes.parameters.Entity;
import com.welrifen.activity.subscribe.engines.itunes.parameters.Limit;
import com.welrifen.activity.subscribe.engines.itunes.parameters.Media;
import com.welrifen.activity.subscribe.engines.itunes.parameters.SearchParameters;
import com.welrifen.activity.subscribe.engines.itunes.results.RssEntry;
import com.welrifen.activity.subscribe.engines.itunes.results.RssResults;
import com.welrifen.activity.subscribe.engines.itunes.results.SearchResult;
import com.welrifen.activity.subscribe.engines.itunes.results.SearchResults;
import com.welrifen.core.feed.Channel;
import com.welrifen.core.parsers.Outline;
import com.welrifen.util.MathUtil;

import java.text.MessageFormat;

public class ITunes {
	
	public static final String URL_TOP_FEEDS = "https://itunes.apple.com/us/rss/toppodcasts/limit=100/explicit=true/json";
	/**
	 * {0} is filled by buildUrlFromGenre.
	 */
	public static final String URL_CATEGORY = "https://itunes.apple.com/us/rss/toppodcasts/limit=100/genre={0}/explicit=true/json";
	
	private static final String PROTOCOL_ID = "id://";
	
	/**
	 * For the genre "1301" this yields the chart URL with "genre=1301" in place of the
	 * placeholder.
	 */
	public static String buildUrlFromGenre(String genere) {
		return MessageFormat.format(ITunes.URL_CATEGORY, genere);
	}
	
	/**
	 * Any other URL is left unchanged.
	 */
	public void rewriteITunesUrl(Channel channel) {
		if (isITunesUrl(channel)) {
			channel.setUrl(lookupPodcast(channel.getUrl()));
		}
	}
	
	public Outline search(String searchString) {
		Outline outline = new Outline();
		
		SearchResults results = ITunesSearch.search(searchString);
		for (SearchResult result : results.getResults()) {
			Outline podcast = new Outline();
			podcast.setTitle(result.getCollectionName());
			podcast.setLink(result.getFeedUrl());
			podcast.setImageUrl(result.getArtworkUrl100());
			outline.getChildren().add(podcast);
		}

		return outline;
	}
	
    public Outline getFeedsForCategory(String url) {
		RssResults results = ITunesSearch.rss(url);
		
		Outline outline = new Outline();
		// Each chart entry becomes a child; its description is set only when a summary is present.
		for (RssEntry entry : results.feed.entry) {
			Outline podcast = new Outline();
			// Chooses the last image in the list; with three images the index is 2.
			int imageIndex = MathUtil.floor(entry.image.size() - 1, 0);
			podcast.setImageUrl(entry.image.get(imageIndex).label);
			podcast.setTitle(entry.name.label);
			podcast.setLink(PROTOCOL_ID + entry.id.attributes.id);
			if (entry.summary != null) {
				podcast.setDescription(entry.summary.label);
			}
			outline.getChildren().add(podcast);
		}
		
		return outline;
    }

	public SearchParameters createParams(String searchString) {
		SearchParameters searchParams = new SearchParameters();
		
		// Splitting on single spaces means "daily  news" gives the terms "daily", "" and "news",
		// and all of them are added.
		String[] splitSearchString = searchString.split(" ");
		for (String thisTerm : splitSearchString) {
			searchParams.addQueryTerm(thisTerm);
		}	
		searchParams.setMedia(Media.POD_CAST);
		
		// The anonymous Entity always emits the fixed "entity=podcast" parameter.
		Entity podcastEntity = new Entity() {
			@Override
			public String createSearchParameter() {
				return "entity=podcast";
			}
		};		
		searchParams.setEntity(podcastEntity);
		searchParams.setLimit(new Limit(100));
  		
		return searchParams;
	}	
	
	private boolean isITunesUrl(Channel channel) {
		return channel.getUrl().startsWith(PROTOCOL_ID);
	}
	
	private String lookupPodcast(String url) {
		url = url.substring(PROTOCOL_ID.length(), url.length());
		SearchResults results = ITunesSearch.lookup("id=" + url + "&entity=podcast");
		return results.getResults().get(0).getFeedUrl();			
	}
}
