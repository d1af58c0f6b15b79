/*
 * Empty implementation of the Parameters marker interface, with no fields or methods.
 */
package com.welrifen.activity.subscribe.engines.itunes.parameters;

public class LookUpParameters implements Parameters {
}
