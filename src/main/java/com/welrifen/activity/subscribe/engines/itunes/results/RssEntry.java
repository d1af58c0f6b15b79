/*
 * Gson target for one feed entry: summary, id, the im:name object and the list under im:image.
 */
package com.welrifen.activity.subscribe.engines.itunes.results;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RssEntry {

    public RssEntryContents summary;

    public RssEntryContents id;

    @SerializedName("im:name")
    public RssEntryContents name;

    @SerializedName("im:image")
    public List<RssEntryContents> image;
}
