// Stand-in for the SpotX SDK's exception for a request that got no ads.
package com.spotxchange.v4.exceptions;

public class SPXNoAdsException extends SPXException {
    public SPXNoAdsException() {
        super("No ads available");
    }

    public SPXNoAdsException(Throwable cause) {
        super("No ads available", cause);
    }
}
