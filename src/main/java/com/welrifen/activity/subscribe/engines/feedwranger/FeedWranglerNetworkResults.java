/*
 * Gson target for a Feed Wrangler response; the podcasts list is null when the JSON has no such
 * key.
 */
package com.welrifen.activity.subscribe.engines.feedwranger;

import java.util.List;

public class FeedWranglerNetworkResults {
	public List<FeedWrangerPodcast> podcasts;

}
