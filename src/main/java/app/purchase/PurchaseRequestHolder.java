/*
 * Holds a push service client, set once at construction and exposed as a final field.
 */
package app.purchase;

import app.serverconfig.PushServiceClient;

import nn.Intrinsics;

public final class PurchaseRequestHolder {
    public final PushServiceClient requestHelper;

    public PurchaseRequestHolder(PushServiceClient requestHelper) {
        Intrinsics.e(requestHelper, "requestHelper");
        this.requestHelper = requestHelper;
    }
}
