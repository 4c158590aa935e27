package com.evsanor.dravino.android.core.catalog.books.exception;

/**
 * The book's license could not be renewed.
 */
public class RenewBookFailedException extends Exception {
    public RenewBookFailedException() {
        super("The book's license could not be renewed.");
    }
}
