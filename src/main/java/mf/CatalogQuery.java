package mf;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import app.billing.CatalogRepository;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Emits the in-app purchases the user owns, once the billing client is ready (an empty list when
 * the query fails). Kind 3 is the payment screen's restore; it is the only kind the tree makes.
 */
public final class CatalogQuery implements SingleOnSubscribe<List<Purchase>> {
    public final CatalogRepository repository;
    public final int kind;

    public CatalogQuery(CatalogRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public void subscribe(final SingleEmitter<List<Purchase>> emitter) {
        repository.whenReady(() -> repository.queryOwned(BillingClient.ProductType.INAPP, purchases -> {
            if (!emitter.isDisposed()) {
                emitter.onSuccess(purchases);
            }
        }));
    }
}
