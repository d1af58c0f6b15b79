/*
 * Fetches Feed Wrangler podcast JSON over HTTP and maps it to SubscribeGroup lists with Gson. Both
 * methods parse into FeedWranglerNetworkResults and walk its podcasts list. getNetworks reads the
 * providers endpoint and builds absolute URLs from each network's relative podcasts path.
 * getNetwork reads any given URL and links each entry straight to its feed URL. HTTP failures
 * surface as IOException.
 */
package com.welrifen.activity.subscribe.engines.feedwranger;

import com.welrifen.activity.subscribe.util.SubscribeGroup;
import com.welrifen.util.HttpUtil;
import com.welrifen.util.StringUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeedWranglerSearch {

	public static String FEED_WRANGLER_PROVIDERS = "https://feedwrangler.net/api/v2/podcasts/providers";

	public static String buildUrlFromPodcast(String id) {
		return "https://feedwrangler.net" + id;
	}
	
	public List<SubscribeGroup> getNetworks() throws IOException {
		String response = HttpUtil.doGet(FEED_WRANGLER_PROVIDERS);
		Gson gson = new Gson();
		FeedWranglerNetworkResults gsonReponse = gson.fromJson(response, FeedWranglerNetworkResults.class);

		List<SubscribeGroup> categories = new ArrayList<SubscribeGroup>();
		for (FeedWrangerPodcast network : gsonReponse.podcasts) {
			// Title and image URL are passed through as parsed, so they can be null here, unlike
			// in getNetwork.
			SubscribeGroup category = new SubscribeGroup(network.title, buildUrlFromPodcast(network.podcasts_url), network.image_url);
			categories.add(category);
		}

		return categories;
	}
		
	public List<SubscribeGroup> getNetwork(String url) throws IOException {
		String response = HttpUtil.doGet(url);
		Gson gson = new Gson();
		FeedWranglerNetworkResults gsonReponse = gson.fromJson(response, FeedWranglerNetworkResults.class);

		List<SubscribeGroup> categories = new ArrayList<SubscribeGroup>();
		for (FeedWrangerPodcast network : gsonReponse.podcasts) {
			// killNull is applied to every field, so an explicit JSON null does not reach
			// SubscribeGroup.
			SubscribeGroup category = new SubscribeGroup(StringUtil.killNull(network.title), StringUtil.killNull(network.feed_url), StringUtil.killNull(network.image_url));
			categories.add(category);
		}

		return categories;
	}
}
