/*
 * Adapts a three-argument callback to a one-argument Kotlin function. Each call casts its argument
 * to Throwable, reads the landing tab and the onboarding flag from the OnboardingConfig at that
 * moment, and passes both with the throwable.
 */
package analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OnboardingConfigErrorHandler extends Lambda implements Function1 {

    public final kotlin.jvm.functions.Function3<Integer, Boolean, Throwable, Unit> callback;

    public final OnboardingConfig config;


    public OnboardingConfigErrorHandler(kotlin.jvm.functions.Function3<? super Integer, ? super Boolean, ? super Throwable, Unit> callback, OnboardingConfig onboardingConfig) {
        // The arity given to Lambda is 1, matching the single argument of invoke.
        super(1);
        this.callback = (kotlin.jvm.functions.Function3<Integer, Boolean, Throwable, Unit>) callback;
        this.config = onboardingConfig;
    }


    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        this.callback.invoke(this.config.getLandingTab(), this.config.isOnboardingEnabled(), th);
        return Unit.INSTANCE;
    }
}
