/*
 * An RxJava Predicate that lets a Long emission through based on onboardingConfig.shouldFetch().
 * The variant decides whether the app-wide config can also pass it, and any value other than 0
 * takes the default branch.
 */
package analytics;

import app.di3.AppComponent2;
import nn.h_2;

public final class PredicateFilter implements io.reactivex.functions.Predicate {
    public final int variant;
    public final OnboardingConfig onboardingConfig;

    public PredicateFilter(OnboardingConfig onboardingConfig, int variant) {
        this.variant = variant;
        this.onboardingConfig = onboardingConfig;
    }

    // variant 0 also lets the tick through when the app-wide flag is set
    @Override
    public final boolean test(Object object) {
        switch (this.variant) {
            case 0: {
                OnboardingConfig config = this.onboardingConfig;
                // The cast throws ClassCastException on a non-Long item; the tick's value never
                // affects the result.
                Long tick = (Long) object;
                h_2.e(config, "this$0");
                h_2.e(tick, "it");
                // isEnabled() is checked first, so shouldFetch() is not called when isEnabled()
                // returns true.
                return AppComponent2.getInstance().getConfig().isEnabled() || config.shouldFetch();
            }
            default: {
                OnboardingConfig config = this.onboardingConfig;
                Long tick = (Long) object;
                h_2.e(config, "this$0");
                h_2.e(tick, "it");
                return config.shouldFetch();
            }
        }
    }
}
