package app.subscription;

/**
 * One subscription of an account, as the subscriptions/status answer lists it (filled by Gson with
 * SubscriptionState): whether it is active, and when it ends in epoch milliseconds.
 */
public class SubscriptionEntry {
    public boolean active;
    public long expiryTime;
}
