// Stand-in for the SpotX SDK's exception for a failed call to its ad engine.
package com.spotxchange.v4.exceptions;

public class SPXRpcException extends SPXException {
    public SPXRpcException(Throwable cause) {
        super("Ad engine call failed", cause);
    }
}
