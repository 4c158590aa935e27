package app.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.evsanor.dravino.android.iap.IapProduct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.authorization.DeferredTask;
import app.publication.tasks.Singles;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The Play Billing client of the payment screens: launches a store purchase, reads the purchases
 * the user owns, acknowledges or consumes them, and hands every purchase the store reports to
 * purchaseListener (with true for a subscription). Without a connection to the store nothing is
 * owned and nothing is bought.
 */
public class CatalogRepository implements PurchasesUpdatedListener {

    public final BillingClient billingClient;
    /** Called on the main thread with each purchase and whether it is a subscription. */
    public Function2 purchaseListener;
    /** Whether the purchase launched last is a subscription. */
    public boolean launchedSubscription;

    public CatalogRepository(Context context) {
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    /**
     * Runs the request once the client is connected; a client that cannot connect drops it.
     */
    public final void whenReady(final Runnable request) {
        if (billingClient.isReady()) {
            request.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    request.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            deliver(purchase, launchedSubscription);
        }
    }

    public final void deliver(Purchase purchase, boolean subscription) {
        Completable.fromAction(new DeferredTask(this, purchase, subscription))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.EMPTY_ACTION, Functions.ERROR_CONSUMER);
    }

    /**
     * Opens the store's purchase sheet for the product; its result comes to onPurchasesUpdated.
     */
    public void launchPurchase(final Activity activity, IapProduct product) {
        ProductDetails details = product.billingDetails;
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details);
        // A subscription is bought through one of its offers: the first one the store lists.
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty()) {
            params.setOfferToken(offers.get(0).getOfferToken());
        }
        final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params.build())).build();
        launchedSubscription = product.subscription;
        whenReady(() -> billingClient.launchBillingFlow(activity, flowParams));
    }

    /**
     * The owned purchases (subscriptions and one-time products) of the given products; empty when
     * the store does not answer within ten seconds.
     */
    public Single<List<Purchase>> queryPurchases(final List<String> skus) {
        return Single.<List<Purchase>>create(emitter -> whenReady(() ->
                        queryOwned(BillingClient.ProductType.SUBS, subs ->
                                queryOwned(BillingClient.ProductType.INAPP, inApp -> {
                                    List<Purchase> owned = new ArrayList<>();
                                    for (List<Purchase> list : new List[]{subs, inApp}) {
                                        for (Purchase purchase : list) {
                                            for (String product : purchase.getProducts()) {
                                                if (skus.contains(product)) {
                                                    owned.add(purchase);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    emitter.onSuccess(owned);
                                }))))
                .timeout(10, TimeUnit.SECONDS)
                .onErrorReturnItem(new ArrayList<>());
    }

    public final void queryOwned(String productType, final io.reactivex.functions.Consumer<List<Purchase>> result) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                (billingResult, purchases) -> {
                    try {
                        result.accept(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                ? purchases : new ArrayList<>());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The store's details of the given products, one-time products and subscriptions alike; empty
     * when the store knows none of them or does not answer within ten seconds.
     */
    public Single<List<ProductDetails>> queryProducts(final List<String> skus) {
        return Singles.of(Single.<List<ProductDetails>>create(emitter -> whenReady(() ->
                        queryDetails(skus, BillingClient.ProductType.INAPP, inApp ->
                                queryDetails(skus, BillingClient.ProductType.SUBS, subs -> {
                                    List<ProductDetails> found = new ArrayList<>(inApp);
                                    found.addAll(subs);
                                    emitter.onSuccess(found);
                                }))))
                .timeout(10, TimeUnit.SECONDS)
                .onErrorReturnItem(new ArrayList<>()));
    }

    public final void queryDetails(List<String> skus, String productType, final io.reactivex.functions.Consumer<List<ProductDetails>> result) {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(buildProductList(skus, productType)).build();
        billingClient.queryProductDetailsAsync(params, (billingResult, details) -> {
            try {
                result.accept(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null
                        ? details : new ArrayList<>());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Hands every purchase the user owns to purchaseListener again, so one that was not yet
     * redeemed is redeemed now.
     */
    public void refreshPurchases() {
        whenReady(() -> {
            queryOwned(BillingClient.ProductType.SUBS, purchases -> {
                for (Purchase purchase : purchases) {
                    deliver(purchase, true);
                }
            });
            queryOwned(BillingClient.ProductType.INAPP, purchases -> {
                for (Purchase purchase : purchases) {
                    deliver(purchase, false);
                }
            });
        });
    }

    /**
     * Acknowledges a subscription purchase; onDone runs on the main thread once the store took it.
     */
    public void acknowledgePurchase(Purchase purchase, final Function0<?> onDone) {
        final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        whenReady(() -> billingClient.acknowledgePurchase(params, result -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                AndroidSchedulers.mainThread().scheduleDirect(onDone::invoke);
            }
        }));
    }

    /**
     * Consumes a one-time purchase, so the product can be bought again; onDone runs on the main
     * thread once the store took it.
     */
    public void consumePurchase(Purchase purchase, final Function0<?> onDone) {
        final ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        whenReady(() -> billingClient.consumeAsync(params, (result, token) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                AndroidSchedulers.mainThread().scheduleDirect(onDone::invoke);
            }
        }));
    }

    /**
     * One product entry per sku, of the given product type ("subs" or "inapp"), for a product
     * details query.
     */
    public List<QueryProductDetailsParams.Product> buildProductList(List<String> skus, String productType) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String sku : skus) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType).build());
        }
        return products;
    }

    public void disconnect() {
        billingClient.endConnection();
    }
}
