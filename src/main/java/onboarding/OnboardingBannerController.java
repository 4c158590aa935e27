package onboarding;

import android.os.Bundle;

import app.onboarding.OnboardingFinishedFragment;

/**
 * The onboarding-finished banner pushed as a dialog over the destination it was offered on; the
 * destination stays in the arguments so the controller can be restored.
 */
public final class OnboardingBannerController extends OnboardingFinishedFragment {
    public static final String ARG_DESTINATION = "destination";

    public OnboardingBannerController(Bundle args) {
        super(args);
    }

    public OnboardingBannerController(OnboardingBanner banner) {
        super(argsOf(banner));
    }

    private static Bundle argsOf(OnboardingBanner banner) {
        Bundle args = new Bundle();
        args.putString(ARG_DESTINATION, banner.destination);
        return args;
    }
}
