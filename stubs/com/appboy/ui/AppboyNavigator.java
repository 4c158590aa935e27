// Stand-in for Braze's (Appboy) default navigator: holds the app's navigator and gives the default intent flags.
package com.appboy.ui;

import android.content.Intent;

import com.appboy.IAppboyNavigator;

public class AppboyNavigator {
    private static volatile IAppboyNavigator appboyNavigator;

    public static void setAppboyNavigator(IAppboyNavigator navigator) {
        appboyNavigator = navigator;
    }

    /**
     * Gives null when none is set, unlike the SDK, which falls back to its default navigator.
     */
    public static IAppboyNavigator getAppboyNavigator() {
        return appboyNavigator;
    }

    public int getIntentFlags(IAppboyNavigator.IntentFlagPurpose purpose) {
        switch (purpose) {
            case NOTIFICATION_ACTION_WITH_DEEPLINK:
            case NOTIFICATION_PUSH_STORY_PAGE_CLICK:
            case URI_UTILS_GET_MAIN_ACTIVITY_INTENT:
                return Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
            default:
                return Intent.FLAG_ACTIVITY_NEW_TASK;
        }
    }
}
