package app.analytics2;

/**
 * Receives screen step changes with product and account-wall ids, screen closing, and blocked
 * promos.
 */
public interface ScreenListener {
    void onRatingSubmitted(int screenStep, String currentProductId, String accountWallId);

    void onEmptyState();

    void onReminderScheduled(int blockedSeconds, String promoType, String promoName);
}
