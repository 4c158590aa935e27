package mf;

import am.w_2;
import am.y_2;

import app.billing.CatalogRepository;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Emits the in-app purchases the user owns, once the billing client is ready (an empty list when
 * the query fails). Kind 3 is the payment screen's restore; it is the only kind the tree makes.
 */
public final class CatalogQuery implements y_2<List<Purchase>> {
    public final CatalogRepository repository;
    public final int kind;

    public CatalogQuery(CatalogRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public void b(final w_2<List<Purchase>> emitter) {
        repository.whenReady(() -> repository.queryOwned(BillingClient.ProductType.INAPP, purchases -> {
            if (!emitter.isDisposed()) {
                emitter.a(purchases);
            }
        }));
    }
}
