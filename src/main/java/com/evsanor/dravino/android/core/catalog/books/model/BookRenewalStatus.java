/*
 * Lists the renewal outcomes a book can have, each mapped by Moshi to its JSON string name.
 */
package com.evsanor.dravino.android.core.catalog.books.model;

import com.squareup.moshi.Json;

public enum BookRenewalStatus {
    @Json(name = "Unchanged")
    UNCHANGED,
    @Json(name = "Renewed")
    RENEWED,
    @Json(name = "GracePeriodAdded")
    GRACE_PERIOD_ADDED,
    @Json(name = "PurchaseRequired")
    PURCHASE_REQUIRED

}
