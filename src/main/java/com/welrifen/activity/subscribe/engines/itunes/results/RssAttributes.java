/*
 * Gson target holding the value read from the JSON key im:id.
 */
package com.welrifen.activity.subscribe.engines.itunes.results;

import com.google.gson.annotations.SerializedName;

public class RssAttributes {

    @SerializedName("im:id")
    public String id;
}
