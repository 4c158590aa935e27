package app.billing;

import com.android.billingclient.api.ProductDetails;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Readings of the store's answer to CatalogRepository.queryProducts.
 */
public final class ProductMappers {

    /** Whether the store offers any of the products asked for. */
    public static final Function<List<ProductDetails>, Boolean> IS_AVAILABLE = details -> !details.isEmpty();

    /** The ids (SKUs) of the products the store offers. */
    public static final Function<List<ProductDetails>, List<String>> TO_PRODUCTS = details -> {
        List<String> skus = new ArrayList<>();
        for (ProductDetails product : details) {
            skus.add(product.getProductId());
        }
        return skus;
    };

    private ProductMappers() {
    }
}
