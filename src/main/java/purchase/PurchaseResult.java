package purchase;

import java.util.Locale;

/**
 * The answer to a bundle purchase request, one field for each element of the response; a
 * "pending" status comes with the 3-D Secure challenge url.
 */
public class PurchaseResult {
    public String status;
    public String fullPrice;
    public String discount;
    public String adjustedPrice;
    public String price;
    public String challengeUrl;
    public String orderId;

    /**
     * The server reports a completed purchase with an OK status.
     */
    public boolean isSuccess() {
        return status != null && status.toUpperCase(Locale.ENGLISH).contains("OK");
    }
}
