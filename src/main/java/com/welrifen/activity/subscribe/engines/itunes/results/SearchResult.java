package com.welrifen.activity.subscribe.engines.itunes.results;

/**
 * One item of an iTunes search or lookup. Gson fills the fields by name, so they match the JSON keys.
 */
public class SearchResult {
    private String collectionName;
    private String feedUrl;
    private String artworkUrl100;

    public String getCollectionName() {
        return collectionName;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public String getArtworkUrl100() {
        return artworkUrl100;
    }
}
