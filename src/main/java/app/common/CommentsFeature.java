package app.common;

import app.di3.AppComponent2;

/**
 * Whether comments are on: the app's configuration decides.
 */
public final class CommentsFeature {

    public static boolean isEnabled() {
        return AppComponent2.current().getAppConfiguration().features.commentsEnabled;
    }

    private CommentsFeature() {
    }
}
