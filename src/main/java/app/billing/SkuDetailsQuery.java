package app.billing;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Emits the owned in-app purchases already found together with the owned purchases the params ask
 * for (the subscriptions), once the billing client is ready. A failed query adds nothing, so an
 * unreachable store gives only the purchases already known.
 */
public final class SkuDetailsQuery implements SingleOnSubscribe<List<Purchase>> {
    public final CatalogRepository repository;
    public final QueryPurchasesParams params;
    public final List<?> inAppPurchases;

    public SkuDetailsQuery(CatalogRepository repository, QueryPurchasesParams params, List<?> inAppPurchases) {
        this.repository = repository;
        this.params = params;
        this.inAppPurchases = inAppPurchases;
    }

    @Override
    public void subscribe(final SingleEmitter<List<Purchase>> emitter) {
        repository.whenReady(() -> repository.billingClient.queryPurchasesAsync(params, (result, purchases) -> {
            List<Purchase> owned = new ArrayList<>();
            for (Object purchase : inAppPurchases) {
                owned.add((Purchase) purchase);
            }
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                owned.addAll(purchases);
            }
            if (!emitter.isDisposed()) {
                emitter.onSuccess(owned);
            }
        }));
    }
}
