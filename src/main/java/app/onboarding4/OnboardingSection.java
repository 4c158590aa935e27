/*
 * Four onboarding sections, each holding a fixed integer from 0 to 3 returned by getValue.
 */
package app.onboarding4;

public enum OnboardingSection {
    Interests(0),
    InterestsSearch(1),
    Publications(2),
    PublicationsSearch(3);

    private final int value;

    OnboardingSection(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
