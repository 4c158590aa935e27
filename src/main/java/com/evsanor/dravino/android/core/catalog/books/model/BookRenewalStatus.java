package com.evsanor.dravino.android.core.catalog.books.model;

import serialization.JsonEnumName;

/**
 * Wire values are the annotation names, not the constant names.
 */
public enum BookRenewalStatus {
    @JsonEnumName(name = "Unchanged")
    UNCHANGED,
    @JsonEnumName(name = "Renewed")
    RENEWED,
    @JsonEnumName(name = "GracePeriodAdded")
    GRACE_PERIOD_ADDED,
    @JsonEnumName(name = "PurchaseRequired")
    PURCHASE_REQUIRED

}
