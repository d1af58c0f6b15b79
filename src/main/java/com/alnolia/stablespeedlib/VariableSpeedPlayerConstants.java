/*
 * Shared log tag, plus a status meaning decoded output is ready.
 */
package com.alnolia.stablespeedlib;

public class VariableSpeedPlayerConstants {

	public static final String LOG_TAG = "StableSpeed";
	public static final int DECODE_OK = -999999;

}
