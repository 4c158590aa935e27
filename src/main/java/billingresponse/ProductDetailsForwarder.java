package billingresponse;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;
import java.util.Map;

/**
 * Hands Play Billing's product details on to a waiting single: each product goes into the given
 * map under its product id, and the map is emitted once the answer arrives (unchanged when the
 * query failed or found nothing).
 */
public final class ProductDetailsForwarder implements ProductDetailsResponseListener {
    public final io.reactivex.SingleEmitter emitter;
    public final Map skuInfoList;

    public ProductDetailsForwarder(io.reactivex.SingleEmitter emitter, Map skuInfoList) {
        this.emitter = emitter;
        this.skuInfoList = skuInfoList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> details) {
        if (details != null) {
            for (ProductDetails product : details) {
                skuInfoList.put(product.getProductId(), product);
            }
        }
        emitter.onSuccess(skuInfoList);
    }
}
