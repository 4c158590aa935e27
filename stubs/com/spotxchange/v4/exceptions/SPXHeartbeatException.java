// Stand-in for the SpotX SDK's exception for an ad engine that stopped answering.
package com.spotxchange.v4.exceptions;

public class SPXHeartbeatException extends SPXException {
    public SPXHeartbeatException() {
        super("Ad engine heartbeat lost");
    }
}
