package onboarding;

import factory.PlatformProvider;

/**
 * The onboarding-finished banners by destination: the screens that onboarding returns to (home
 * and the local store) have one, any other destination none.
 */
public final class OnboardingBannerRepository {

    public OnboardingBanner getBanner(String destination) {
        if (PlatformProvider.DESTINATION_HOME.equals(destination) || PlatformProvider.DESTINATION_LOCAL_STORE.equals(destination)) {
            return new OnboardingBanner(destination);
        }
        return null;
    }
}
