/*
 * Gson target for one podcast or network entry in Feed Wrangler JSON; the strings start empty and
 * stay empty when a key is absent.
 */
package com.welrifen.activity.subscribe.engines.feedwranger;

public class FeedWrangerPodcast {
	public FeedWranglerProvider provider_id;

	public String title = "";
	public String image_url = "";	
	public String podcasts_url = "";	
	public String feed_url = "";	
}
