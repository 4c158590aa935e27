package com.evsanor.dravino.android.core.catalog.books.exception;

/**
 * The book has to be bought first.
 */
public class PaidBookException extends Exception {
    public PaidBookException() {
        super("The book has to be bought first.");
    }
}
