package common;

import app.di3.AppComponent2;

/**
 * Feature switches the reader asks for by name, read from the app configuration's features.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** Whether media regions (video, audio, galleries) are shown as tappable items on pages. */
    public static boolean isPageMediaEnabled() {
        return AppComponent2.current().getAppConfiguration().features.pageMediaEnabled;
    }
}
