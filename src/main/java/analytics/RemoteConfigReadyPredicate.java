package analytics;

import io.reactivex.functions.Predicate;

/**
 * Lets start-up ticks through once remote config is ready, storing its values in the state first.
 * Kind 0 waits for the onboarding flag and kind 1 for the landing-tab experiment; the rule of each
 * is PredicateFilter's variant of the same number.
 */
public final class RemoteConfigReadyPredicate implements Predicate<Long> {
    public final RemoteConfigState state;
    public final int kind;

    public RemoteConfigReadyPredicate(RemoteConfigState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public boolean test(Long tick) {
        OnboardingConfig config = state.config;
        state.experimentState = config.getLandingTab();
        state.onboardingEnabled = config.isOnboardingEnabled();
        return new PredicateFilter(config, kind).test(tick);
    }
}
