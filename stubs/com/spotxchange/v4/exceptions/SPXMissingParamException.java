// Stand-in for the SpotX SDK's exception for an ad request that lacks a required parameter.
package com.spotxchange.v4.exceptions;

public class SPXMissingParamException extends SPXException {
    public SPXMissingParamException() {
        super("Missing required parameter");
    }
}
