package analytics;

/**
 * Remote config values that MainActivity's start-up waits for: the landing-tab experiment state
 * and whether onboarding is enabled. RemoteConfigReadyPredicate fills them in on every tick, so a
 * timeout still hands on the values known so far.
 */
public final class RemoteConfigState {
    public final OnboardingConfig config = new OnboardingConfig();
    // -1 until a value has been read, as when the wait times out before the first tick.
    public int experimentState = -1;
    public boolean onboardingEnabled;
}
