/*
 * Gson target holding the numeric provider id of a podcast entry.
 */
package com.welrifen.activity.subscribe.engines.feedwranger;

public class FeedWranglerProvider {
	public int id;    
}
