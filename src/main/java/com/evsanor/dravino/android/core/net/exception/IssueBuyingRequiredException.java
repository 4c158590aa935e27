package com.evsanor.dravino.android.core.net.exception;

/**
 * The content needs a subscription or the issue to be bought first.
 */
public class IssueBuyingRequiredException extends Exception {
    public IssueBuyingRequiredException() {
        super("Issue buying required");
    }
}
