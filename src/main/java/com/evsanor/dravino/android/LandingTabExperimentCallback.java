/*
 * Applies the first landing-tab experiment result to MainActivity. When no state has been stored
 * yet, it maps the experiment state to a start controller and records it as the user's start tab.
 * It then persists the state and rebuilds the router stack so the activity reopens on that
 * controller. Afterwards it updates the onboarding experiment state from the readiness flag and
 * runs startup unless the activity is finishing.
 */
package com.evsanor.dravino.android;

import android.content.Intent;

import com.bluelinelabs.conductor.Router;

import app.callback.PreferenceUtils;
import app.di3.AppComponent2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import nn.h_2;

public final class LandingTabExperimentCallback extends Lambda implements Function3 {
    public final MainActivity activity;

    @Override
    public Object invoke(Object state, Object ready, Object error) {
        int experimentState = ((Number) state).intValue();
        boolean isReady = ((Boolean) ready).booleanValue();
        Throwable throwable = (Throwable) error;
        h_2.d(AppComponent2.current().getAppConfiguration(), "getInstance().appConfiguration");
        h_2.d(AppComponent2.current().getAppConfigurationOnlineRepository(), "getInstance().appConfigurationOnlineRepository");
        // The key is written only after a non-empty controller is chosen, so states that map to ""
        // leave it unset and are re-evaluated on the next call.
        if (!AppComponent2.current().getBooksProvider().preferences.contains("landing_tab_experiment_state")) {
            MainActivity mainActivity = this.activity;
            // State 0 gives the newsfeed controller, 2 the local store controller, and 1 or any
            // other value gives "", which skips the whole block below.
            String viewController = experimentState != 0 ? experimentState != 1 ? experimentState != 2 ? "" : mainActivity.getAppNavigator().viewControllerFactory.getLocalStoreViewController() : "" : mainActivity.getAppNavigator().viewControllerFactory.getNewsfeedViewController();
            mainActivity.forceViewController = viewController;
            boolean hasViewController = viewController.length() > 0;
            if (hasViewController) {
                // Makes the tab of the forced controller the start tab. The newsfeed choice also turns
                // on home-screen banners.
                if (h_2.a(mainActivity.forceViewController, mainActivity.getAppNavigator().viewControllerFactory.getNewsfeedViewController())) {
                    AppComponent2.current().getBooksProvider().setUserStartActivity("Newsfeed", true);
                    PreferenceUtils.setBooleanPreference(AppComponent2.current().getBooksProvider().preferences, "is_showing_banners_on_homescreen", true);
                } else if (h_2.a(mainActivity.forceViewController, mainActivity.getAppNavigator().viewControllerFactory.getLocalStoreViewController())) {
                    AppComponent2.current().getBooksProvider().setUserStartActivity("LocalStore", true);
                }
                // Storing the state makes later invocations skip this block.
                AppComponent2.current().getBooksProvider().preferences.edit().putInt("landing_tab_experiment_state", experimentState).apply();
                if (!mainActivity.isFinishing()) {
                    Intent intent = new Intent();
                    intent.putExtra("forceOpenViewController", mainActivity.forceViewController);
                    Router router = mainActivity.mRouter;
                    if (router != null) {
                        // Clears the stack down to the root. It then lets the router pop that root
                        // too, so it ends empty, and restores the setting before routing the
                        // intent to the forced controller.
                        router.popToRoot();

                        router.setPopsLastView(true);
                        router.popCurrentController();

                        router.setPopsLastView(false);
                        mainActivity.routeIntent(intent);
                    } else {
                        h_2.l("mRouter");
                        // throw null raises a NullPointerException when mRouter is unset.
                        throw null;
                    }
                }
            }
        }
        MainActivity mainActivity2 = this.activity;
        // Runs whether or not the experiment block above ran.
        mainActivity2.setOnboardingExperimentState(MainActivity.isReadyForOnboarding(mainActivity2, isReady));
        if (!this.activity.isFinishing()) {
            MainActivity.handleStartup(this.activity);
        }
        return Unit.INSTANCE;
    }

    public LandingTabExperimentCallback(MainActivity mainActivity) {
        // Lambda takes the function arity, three here, matching Function3.
        super(3);
        this.activity = mainActivity;
    }
}
