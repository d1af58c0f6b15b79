/*
 * Shared default values for country, media, language and a result limit of 50.
 */
package com.welrifen.activity.subscribe.engines.itunes.parameters;

public interface DefaultParameters {
    Country DEFAULT_COUNTRY = new Country("US");
    Media DEFAULT_MEDIA = Media.ALL;
    Lang DEFAULT_LANG = Lang.ENGLISH;
    Limit DEFAULT_LIMIT = new Limit(50);
}
