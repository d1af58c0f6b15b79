/*
 * Marks a Parameter as an attribute kind and adds no members of its own.
 */
package com.welrifen.activity.subscribe.engines.itunes.parameters;

public interface Attribute extends Parameter {


}
