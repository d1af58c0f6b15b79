/*
 * Enum of three wrapper kinds, each carrying its lowercase string in value.
 */
package com.welrifen.activity.subscribe.engines.itunes;

public enum WrapperType {
	TRACK("track"), COLLECTION("collection"), ARTIST("artist");

	public String value;

	private WrapperType(final String value) {
		this.value = value;
	}
}
