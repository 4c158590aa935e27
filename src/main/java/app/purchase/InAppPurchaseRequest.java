/*
 * Sends already serialized purchases to the push service as a "process-inapp-purchases" request
 * for one service and returns the result as a Single.
 */
package app.purchase;

import io.reactivex.Single;

import app.request.PushRequest;
import app.request.RequestResult;
import app.serverconfig.PushServiceClient;

import com.evsanor.dravino.android.core.Service;

import nn.Intrinsics;

public final class InAppPurchaseRequest {
    public final PushServiceClient requestHelper;

    public InAppPurchaseRequest(PushServiceClient requestHelper) {
        Intrinsics.e(requestHelper, "requestHelper");
        this.requestHelper = requestHelper;
    }

    public final Single<RequestResult> processPurchases(Service service, String serializedPurchases) {
        // The request is addressed with the service's summary, and its body is built from
        // serializedPurchases together with the opening and closing purchases tags.
        PushRequest request = new PushRequest(service.toSummary(), "process-inapp-purchases", android.support.v4.media.d_2.a(" <purchases>", serializedPurchases, "</purchases>"), false, false, 24);
        Single<RequestResult> result = PushServiceClient.sendRequest(requestHelper, request, null, 0L, 6);
        return result;
    }
}
