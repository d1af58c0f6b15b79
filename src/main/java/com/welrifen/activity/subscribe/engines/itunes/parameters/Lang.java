/*
 * Enumerates two languages, each rendering itself as a lang= query pair such as lang=en_us.
 */
package com.welrifen.activity.subscribe.engines.itunes.parameters;

public enum Lang implements Parameter {
    ENGLISH("en_us"), JAPAN("ja_jp");

    public final String value;

    Lang(final String value){
        this.value = value;
    }

    @Override
    public String createSearchParameter() {
        return "lang=" + value;
    }
}
