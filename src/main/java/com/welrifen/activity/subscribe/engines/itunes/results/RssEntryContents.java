/*
 * Gson target that pairs a label string with an optional attributes object.
 */
package com.welrifen.activity.subscribe.engines.itunes.results;

public class RssEntryContents {

    public String label;

    public RssAttributes attributes;
}
