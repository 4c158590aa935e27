// Stand-in for the SpotX SDK's exception for an ad that failed to play.
package com.spotxchange.v4.exceptions;

public class SPXPlaybackException extends SPXException {
    public SPXPlaybackException(String message) {
        super(message);
    }
}
