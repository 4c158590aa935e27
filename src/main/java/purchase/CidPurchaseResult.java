package purchase;

/**
 * The answer to a purchase of titles given by cid.
 */
public class CidPurchaseResult extends PurchaseResult {
}
