package com.evsanor.dravino.android.core.net.exception;

/**
 * A service answered with an error: its error code and the message it gave.
 */
public class ResponseException extends Exception {
    public final int code;

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
    }
}
