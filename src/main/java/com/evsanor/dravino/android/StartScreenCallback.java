package com.evsanor.dravino.android;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Called with the experiment state (a Number, unused here), a readiness flag (a Boolean) and a
 * Throwable once remote config is ready or waiting for it timed out. Stores whether onboarding
 * runs, then shows onboarding or the start screen.
 */
public final class StartScreenCallback extends Lambda implements Function3 {
    public final MainActivity activity;

    public StartScreenCallback(MainActivity activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object state, Object ready, Object error) {
        boolean isReady = ready != null && (Boolean) ready;
        activity.setOnboardingExperimentState(MainActivity.isReadyForOnboarding(activity, isReady));
        if (!activity.isFinishing()) {
            MainActivity.handleStartup(activity);
        }
        return Unit.INSTANCE;
    }
}
