package analytics;

import an.Unit;
import mn.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Adapts a three-argument callback to a one-argument error handler that reads the landing tab and
 * onboarding flag at the moment it is invoked.
 */
public final class OnboardingConfigErrorHandler extends Lambda implements Function1 {

    public final mn.q_2<Integer, Boolean, Throwable, Unit> callback;

    public final OnboardingConfig config;


    public OnboardingConfigErrorHandler(mn.q_2<? super Integer, ? super Boolean, ? super Throwable, Unit> callback, OnboardingConfig onboardingConfig) {
        super(1);
        this.callback = (mn.q_2<Integer, Boolean, Throwable, Unit>) callback;
        this.config = onboardingConfig;
    }


    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        this.callback.e(this.config.getLandingTab(), this.config.isOnboardingEnabled(), th);
        return Unit.INSTANCE;
    }
}
