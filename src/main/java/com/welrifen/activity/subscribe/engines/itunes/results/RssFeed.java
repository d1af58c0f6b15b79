/*
 * Gson target for a feed object, holding the list of entries read from the entry key.
 */
package com.welrifen.activity.subscribe.engines.itunes.results;

import java.util.List;

public class RssFeed {

    public List<RssEntry> entry;
}
