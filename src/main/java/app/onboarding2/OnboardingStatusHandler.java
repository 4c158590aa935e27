/*
 * A singleton Kotlin function object that passes each received onboarding status on to the shared
 * OnboardingManager instance, which updates preferences and notifies its status callback.
 */
package app.onboarding2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OnboardingStatusHandler extends Lambda<Unit> implements Function1<OnboardingStatus, Unit> {
    public static final OnboardingStatusHandler INSTANCE = new OnboardingStatusHandler();

    public OnboardingStatusHandler() {
        // The 1 passed to Lambda is the arity of the function.
        super(1);
    }

    @Override
    public Unit invoke(OnboardingStatus onboardingStatus) {
        OnboardingManager manager = OnboardingManager.instance;
        manager.onStatusChanged(onboardingStatus);
        return Unit.INSTANCE;
    }
}
