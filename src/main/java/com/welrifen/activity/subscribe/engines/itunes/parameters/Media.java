/*
 * The media value of an iTunes query; each constant renders as media= plus its value, e.g.
 * POD_CAST gives media=podcast.
 */
package com.welrifen.activity.subscribe.engines.itunes.parameters;

public enum Media implements Parameter {
    ALL("all"), POD_CAST("podcast");

    public final String value;

    Media(final String value){
        this.value = value;
    }

    @Override
    public String createSearchParameter() {
        return "media=" + value;
    }
}
