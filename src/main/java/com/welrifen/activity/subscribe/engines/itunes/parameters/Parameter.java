/*
 * Contract for a query part that renders itself as key=value text.
 */
package com.welrifen.activity.subscribe.engines.itunes.parameters;

public interface Parameter {
    String createSearchParameter();
}
