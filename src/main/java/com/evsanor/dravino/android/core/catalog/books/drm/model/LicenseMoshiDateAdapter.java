package com.evsanor.dravino.android.core.catalog.books.drm.model;

import com.evsanor.dravino.android.core.utils.MoshiDateAdapter;

/**
 * The dates of a licence, in ISO 8601 with a zone ("2021-03-01T10:00:00Z", "+02:00" or
 * fractional seconds also read). Dates are written back in UTC, without fractional seconds.
 */
public final class LicenseMoshiDateAdapter extends MoshiDateAdapter {
    public LicenseMoshiDateAdapter() {
        super(new String[]{
                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mmXXX",
                "yyyy-MM-dd"
        }, "yyyy-MM-dd'T'HH:mm:ssXXX", "licence date");
    }
}
