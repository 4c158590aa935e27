package com.evsanor.dravino.android.core.catalog.books.exception;

/**
 * The book needs a connection to be opened.
 */
public class BookCanNotBeOpenedOfflineException extends Exception {
    public BookCanNotBeOpenedOfflineException() {
        super("The book needs a connection to be opened.");
    }
}
