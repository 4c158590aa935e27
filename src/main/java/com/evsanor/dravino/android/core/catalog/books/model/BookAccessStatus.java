package com.evsanor.dravino.android.core.catalog.books.model;

import java.io.Serializable;

/**
 * Whether the reader may read a book now, as the books server answers: hasAccess is true only
 * when the server grants it; a sponsored book names its sponsor. accessMatches tells whether the
 * answer was read at all (false for an unreadable answer).
 */
public class BookAccessStatus implements Serializable {
    public Boolean accessMatches;
    public Boolean hasAccess;
    public Boolean sponsored;
    public BookSponsor sponsor;
    public String message;

    public BookAccessStatus() {
    }

    public BookAccessStatus(Boolean accessMatches, Boolean hasAccess, Boolean sponsored, BookSponsor sponsor, String message) {
        this.accessMatches = accessMatches;
        this.hasAccess = hasAccess;
        this.sponsored = sponsored;
        this.sponsor = sponsor;
        this.message = message;
    }

    /**
     * Each bit of defaults, from bit 0 (accessMatches) to bit 4 (message), replaces that argument
     * with null. The last argument is unused.
     */
    public BookAccessStatus(Boolean accessMatches, Boolean hasAccess, Boolean sponsored, BookSponsor sponsor, String message,
            int defaults, Object marker) {
        this((defaults & 1) != 0 ? null : accessMatches, (defaults & 2) != 0 ? null : hasAccess,
                (defaults & 4) != 0 ? null : sponsored, (defaults & 8) != 0 ? null : sponsor,
                (defaults & 16) != 0 ? null : message);
    }
}
