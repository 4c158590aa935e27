/*
 * A shared function object that turns one billing purchase history record into a purchase XML
 * fragment holding the product id, the token and the purchase time.
 */
package app.purchase;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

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
        // Only the first product is written, and an empty products list makes get(0) throw. A
        // record for product p with token t and time 0 yields
        // <purchase><product-id>p</product-id><token>t</token><purchase-time>0</purchase-time></purchase>.
        Object sku = record.getProducts().get(0);
        xml.append(String.valueOf(sku)).append("</product-id>");
        // A missing "purchaseTime" is written as 0.
        return xml.append("<token>")
                .append(record.getPurchaseToken())
                .append("</token><purchase-time>")
                .append(String.valueOf(record.getPurchaseTime()))
                .append("</purchase-time>")
                .append("</purchase>")
                .toString();
    }
}
