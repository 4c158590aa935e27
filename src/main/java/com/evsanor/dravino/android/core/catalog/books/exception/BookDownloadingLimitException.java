package com.evsanor.dravino.android.core.catalog.books.exception;

/**
 * The account has downloaded as many books as it may.
 */
public class BookDownloadingLimitException extends Exception {
    public BookDownloadingLimitException() {
        super("The account has downloaded as many books as it may.");
    }
}
