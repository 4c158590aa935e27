package app.analytics2;

/**
 * The app's tracker as the promo banners hold it; CompositeTracker is the one implementation.
 */
public interface Analytics extends AnalyticsTracker {
}
