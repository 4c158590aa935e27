/*
 * Reacts to each onboarding status change. The status is first passed to the shared
 * OnboardingManager. The view model is then told to hide onboarding for COMPLETED or
 * CANCELLED_OR_ABORTED, and to show it for any other status.
 */
package onboarding2;

import app.onboarding2.OnboardingManager;
import app.onboarding2.OnboardingStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StatusObserver extends Lambda<Unit> implements Function1<OnboardingStatus, Unit> {
    public final OnboardingViewModel viewModel;

    public StatusObserver(final OnboardingViewModel viewModel) {
        // Arity 1 matches Function1.
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke(OnboardingStatus status) {
        final OnboardingManager instance = OnboardingManager.instance;
        instance.onStatusChanged(status);
        if (status == OnboardingStatus.COMPLETED) {
            this.viewModel.hideOnboarding();
        } else if (status == OnboardingStatus.CANCELLED_OR_ABORTED) {
            this.viewModel.hideOnboarding();
        } else {
            this.viewModel.showOnboarding();
        }
        return Unit.INSTANCE;
    }
}
