package onboarding;

/**
 * The onboarding-finished banner offered once on a destination screen (a PlatformProvider
 * DESTINATION_SCREEN_* key) after the user completed onboarding from it.
 */
public final class OnboardingBanner {
    public final String destination;

    public OnboardingBanner(String destination) {
        this.destination = destination;
    }
}
