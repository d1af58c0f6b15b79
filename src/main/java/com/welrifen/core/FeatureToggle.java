/*
 * Declares an empty public class with no fields or methods.
 */
package com.welrifen.core;

public class FeatureToggle
{
	
}
