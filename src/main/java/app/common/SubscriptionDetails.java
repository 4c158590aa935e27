package app.common;

import java.util.Date;

/**
 * A registered account's subscription as the account screen lists it: plan name, payment method
 * on record (null when none), expiration (not shown for unlimited plans) and, for credits-based
 * plans, the credits left. A subscription bought through an outside account carries that account's
 * id; otherwise its product id opens the subscription screen.
 */
public final class SubscriptionDetails {
    public String name;
    public String paymentMethod;
    public Date expirationDate;
    public boolean unlimited;
    public boolean creditsBased;
    public int credits;
    public String externalAccountId;
    public String productId;

    /**
     * The details of a loaded subscription status: its plan, expiry and credits. The status names
     * no payment method nor outside account, so both stay null.
     */
    public static SubscriptionDetails from(SubscriptionState state) {
        SubscriptionDetails details = new SubscriptionDetails();
        details.name = state.planName != null ? state.planName : state.productName;
        details.expirationDate = state.expiryDate;
        details.creditsBased = state.hasCredits;
        details.credits = state.remainingCredits;
        details.unlimited = !state.hasCredits && state.expiryDate == null;
        details.productId = state.productId;
        return details;
    }
}
