package b3;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/** Play Billing's PurchasesResponseListener under the name a renaming tool gave it: g(result, purchases) is its onQueryPurchasesResponse. */
public interface h_2 extends PurchasesResponseListener {

    /** onQueryPurchasesResponse(result, purchases) */
    void g(BillingResult result, List purchases);

    @Override
    default void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        g(result, purchases);
    }
}
