/*
 * Top-level Gson target whose single feed field holds the parsed feed.
 */
package com.welrifen.activity.subscribe.engines.itunes.results;

public class RssResults {

    public RssFeed feed;

}
