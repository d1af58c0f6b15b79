/*
 * Unchecked exception that carries only a message string.
 */
package com.welrifen.activity.subscribe.engines.itunes;

public class iTunesSearchApiException extends RuntimeException {

    public iTunesSearchApiException(final String message) {
        super(message);
    }
}
