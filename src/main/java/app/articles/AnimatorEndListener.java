/*
 * Reacts to the end of an onboarding fragment's animation by deciding whether onboarding should
 * close now, close after a delay, or stay. Only the end callback does anything; the cancel, repeat
 * and start callbacks are left empty.
 */
package app.articles;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;
import onboarding2.OnboardingViewModel;

public final class AnimatorEndListener implements Animator.AnimatorListener {
    public final OnboardingFragment owner;

    public AnimatorEndListener(OnboardingFragment onboardingFragment) {
        this.owner = onboardingFragment;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        OnboardingViewModel onboardingViewModel = this.owner.viewModel;
        if (onboardingViewModel != null) {
            // A cached logged-in state hides onboarding at once, and areEqual treats a null cache
            // as not logged in.
            if (Intrinsics.areEqual(onboardingViewModel.cachedLoggedIn, Boolean.TRUE)) {
                onboardingViewModel.hideOnboarding();
            } else if (!onboardingViewModel.promptShown) {
                // Otherwise, if no prompt has been shown yet, the view model's hide runnable is
                // posted to its handler to run after one second.
                onboardingViewModel.handler.postDelayed(onboardingViewModel.hideRunnable, 1000L);
            }
        } else {
            // A view model that was never set throws here, and the throw null after it is never
            // reached.
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
}
