package purchase;

/**
 * The answer to a purchase of products given by product id.
 */
public class ProductPurchaseResult extends PurchaseResult {
}
