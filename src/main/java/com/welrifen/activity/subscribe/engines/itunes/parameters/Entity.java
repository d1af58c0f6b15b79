/*
 * Marks a Parameter as an entity kind and declares no members of its own.
 */
package com.welrifen.activity.subscribe.engines.itunes.parameters;

public interface Entity extends Parameter {


}
