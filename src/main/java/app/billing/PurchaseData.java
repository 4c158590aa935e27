package app.billing;

/**
 * A store purchase to be redeemed with an issue order: the product id (sku) and the store's
 * purchase token, with the store user id when one is known.
 */
public class PurchaseData {
    public final String sku;
    public final String token;
    public String userId;

    public PurchaseData(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }
}
