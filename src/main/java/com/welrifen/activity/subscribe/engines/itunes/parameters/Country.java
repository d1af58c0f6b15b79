package com.welrifen.activity.subscribe.engines.itunes.parameters;

/**
 * The store to search, as a two-letter country code such as US.
 */
public class Country implements Parameter {
    private final String code;

    public Country(String code){
        this.code = code;
    }

    @Override
    public String createSearchParameter() {
        return "country=" + code;
    }
}
