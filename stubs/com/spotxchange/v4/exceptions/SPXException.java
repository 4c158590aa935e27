// Stand-in for the SpotX SDK's base exception of ad requests and playback.
package com.spotxchange.v4.exceptions;

public class SPXException extends Exception {
    public SPXException(String message) {
        super(message);
    }

    public SPXException(String message, Throwable cause) {
        super(message, cause);
    }
}
