// Stand-in for the measurement SDK's activity callbacks (renamed): the client whose service hears of activities.
package app.analytics;

public final class ActivityTracker {
    public final MenuSections client;

    public ActivityTracker(MenuSections client) {
        this.client = client;
    }
}
