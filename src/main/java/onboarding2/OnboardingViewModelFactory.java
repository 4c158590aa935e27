/*
 * Supplies a fresh OnboardingViewModel on every get; the single factory lives in SingletonHolder
 * and is created on first access.
 */
package onboarding2;

import javax.inject.Provider;

public final class OnboardingViewModelFactory implements Provider {
    @Override
    public Object get() {
        return new OnboardingViewModel();
    }

    public static final class SingletonHolder {
        public static final OnboardingViewModelFactory INSTANCE = new OnboardingViewModelFactory();
    }
}
