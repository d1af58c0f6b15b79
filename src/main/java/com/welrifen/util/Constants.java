package com.welrifen.util;

/**
 * Marker for the screens that share the app's constants.
 */
public interface Constants
{
}
