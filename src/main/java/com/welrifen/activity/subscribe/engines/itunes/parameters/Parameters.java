/*
 * Marker interface with no members, implemented by LookUpParameters.
 */
package com.welrifen.activity.subscribe.engines.itunes.parameters;

public interface Parameters {
}
