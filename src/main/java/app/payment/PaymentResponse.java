package app.payment;

import purchase.PurchaseResult;

/**
 * The answer to a payment that may need a 3-D Secure check: "pending" with the challenge url and
 * order id until the check is confirmed.
 */
public class PaymentResponse extends PurchaseResult {
}
