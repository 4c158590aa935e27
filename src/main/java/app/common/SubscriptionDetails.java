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
}
