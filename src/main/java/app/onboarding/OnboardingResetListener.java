package app.onboarding;

import androidx.preference.Preference;

import app.di3.AppComponent2;
import app.onboarding2.OnboardingStatus;
import app.rx.EventBus;
import app.settings.OnboardingReenabled;

/**
 * Debug "Onboarding: Full reset": forgets that onboarding was shown or passed, and has the status
 * posted as not completed, so onboarding starts over.
 */
public final class OnboardingResetListener implements Preference.OnPreferenceClickListener {
    public static final OnboardingResetListener INSTANCE = new OnboardingResetListener();

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppComponent2.current().getBooksProvider().clearOnboardingState();
        EventBus.INSTANCE.dispatcher.onNext(new OnboardingReenabled(OnboardingStatus.NOT_COMPLETED.getValue()));
        return true;
    }
}
