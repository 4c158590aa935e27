package xml;

import android.sax.EndTextElementListener;

import purchase.PurchaseResult;

/**
 * Stores the text of one element of a bundle purchase response in its result, chosen by index:
 * 0 status, 1 full-price, 2 discount, 3 adjusted-price, 4 price, 5 challengeUrl, 6 orderId.
 */
public final class ElementListener implements EndTextElementListener {
    public final PurchaseResult result;
    public final int index;

    public ElementListener(PurchaseResult result, int index) {
        this.result = result;
        this.index = index;
    }

    @Override
    public void end(String body) {
        switch (index) {
            case 0:
                result.status = body;
                break;
            case 1:
                result.fullPrice = body;
                break;
            case 2:
                result.discount = body;
                break;
            case 3:
                result.adjustedPrice = body;
                break;
            case 4:
                result.price = body;
                break;
            case 5:
                result.challengeUrl = body;
                break;
            default:
                result.orderId = body;
                break;
        }
    }
}
