package app.purchase;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

/**
 * Turns one purchase history record into a single `<purchase>` XML fragment.
 */
public final class PurchaseRecordToXml extends Lambda implements Function1 {
    public static final PurchaseRecordToXml INSTANCE = new PurchaseRecordToXml();

    public PurchaseRecordToXml() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        PurchaseHistoryRecord record = (PurchaseHistoryRecord) o;
        Intrinsics.e(record, "it");
        StringBuilder xml = new StringBuilder();
        xml.append("<purchase><product-id>");
        // Only the first product id is written. An empty list throws `IndexOutOfBoundsException`.
        Object sku = ((ArrayList) record.a()).get(0);
        xml.append(String.valueOf(sku)).append("</product-id>");
        JSONObject json = record.c;
        // "token" is preferred, with "purchaseToken" as the fallback. A missing "purchaseTime" is
        // written as 0.
        return xml.append("<token>")
                .append(json.optString("token", json.optString("purchaseToken")))
                .append("</token><purchase-time>")
                .append(String.valueOf(json.optLong("purchaseTime")))
                .append("</purchase-time>")
                .append("</purchase>")
                .toString();
    }
}
