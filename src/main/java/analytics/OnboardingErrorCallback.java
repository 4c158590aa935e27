/*
 * Adapts a two-argument callback to a one-argument Kotlin function. Each call casts its argument
 * to Throwable, reads the onboarding flag from the OnboardingConfig at that moment, and passes the
 * flag, boxed as Boolean, with the throwable.
 */
package analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OnboardingErrorCallback extends Lambda implements Function1 {

    public final Function2<Boolean, Throwable, Unit> callback;

    public final OnboardingConfig config;


    public OnboardingErrorCallback(Function2<? super Boolean, ? super Throwable, Unit> function2, OnboardingConfig onboardingConfig) {
        super(1);
        this.callback = (Function2<Boolean, Throwable, Unit>) function2;
        this.config = onboardingConfig;
    }


    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        this.callback.invoke(Boolean.valueOf(this.config.isOnboardingEnabled()), th);
        return Unit.INSTANCE;
    }
}
