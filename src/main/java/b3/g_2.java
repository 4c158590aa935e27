package b3;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

/** Play Billing's ProductDetailsResponseListener under the name a renaming tool gave it: a(result, details) is its onProductDetailsResponse. */
public interface g_2 extends ProductDetailsResponseListener {

    /** onProductDetailsResponse(result, productDetails) */
    void a(BillingResult result, List productDetails);

    @Override
    default void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetails) {
        a(result, productDetails);
    }
}
