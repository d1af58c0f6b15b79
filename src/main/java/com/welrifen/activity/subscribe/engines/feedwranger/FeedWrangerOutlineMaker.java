/*
 * Turns a list of SubscribeGroup into a one-level Outline: an untitled root with one child per
 * group, in list order, carrying the group's title, URL as link and image URL.
 */
package com.welrifen.activity.subscribe.engines.feedwranger;

import com.welrifen.activity.subscribe.util.SubscribeGroup;
import com.welrifen.core.parsers.Outline;

import java.util.List;

public class FeedWrangerOutlineMaker {
	public Outline makeOutline(List<SubscribeGroup> categories) {
		Outline outline = new Outline();

		// An empty list yields a root with no children.
		for (SubscribeGroup category : categories) {
			Outline categoryOutline = new Outline();
			categoryOutline.setTitle(category.getTitle());
			categoryOutline.setLink(category.getUrl());
			categoryOutline.setImageUrl(category.getImageUrl());
			outline.getChildren().add(categoryOutline);
		}

		return outline;
	}
}
