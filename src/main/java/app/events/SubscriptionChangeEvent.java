package app.events;

/**
 * Posted on the EventBus when a subscription change (e.g. after a 3-D Secure check) has finished;
 * success (also read as active) tells whether the subscription is now in force.
 */
public final class SubscriptionChangeEvent {
    public final boolean success;
    public final boolean active;

    public SubscriptionChangeEvent(boolean success) {
        this.success = success;
        this.active = success;
    }

    public boolean isSuccess() {
        return this.success;
    }
}
