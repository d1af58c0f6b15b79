package com.welrifen.activity.subscribe.util;

/**
 * One entry of a feed directory: a group to open or a feed to subscribe to.
 */
public class SubscribeGroup {
	private final String title;
	private final String url;
	private final String imageUrl;

	public SubscribeGroup(String title, String url, String imageUrl) {
		this.title = title;
		this.url = url;
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
