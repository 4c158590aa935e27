package com.evsanor.dravino.android.core.catalog.books.model;

/**
 * The server's answer to a licence renewal: whether it renewed, needs a purchase, or neither, and
 * the message it sent with a renewal.
 */
public class BookRenewLicense {
    public final BookRenewalStatus status;
    public final BookRenewLicenseMessage renewMessage;

    public BookRenewLicense(BookRenewalStatus status, BookRenewLicenseMessage renewMessage) {
        this.status = status;
        this.renewMessage = renewMessage;
    }
}
