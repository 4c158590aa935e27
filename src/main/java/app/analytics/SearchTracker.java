package app.analytics;

import android.app.Activity;

import app.analytics2.AnalyticsTracker;
import app.di3.AppComponent2;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

/**
 * Reports a publications search to the app's trackers: the search results screen of the
 * Publications scope, with the query as its term.
 */
public final class SearchTracker {
    public static final Tracker instance = new Tracker();

    private SearchTracker() {
    }

    public static final class Tracker {
        // The filter only narrows the results; the reported scope is the publications tab. A search
        // without a query has no term to report.
        public void track(Activity activity, NewspaperFilter filter, String query) {
            if (query == null) {
                return;
            }
            AppComponent2.current().analyticsTracker.openOnboardingStep(activity, query, AnalyticsTracker.ContentTab.Publications);
        }
    }
}
