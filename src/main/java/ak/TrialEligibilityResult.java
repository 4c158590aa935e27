package ak;

/**
 * What an article's paywall needs to know about the reader, loaded together: the article's details
 * (its cids), the reader's bundle products, the bundles on offer and the subscription state.
 */
public final class TrialEligibilityResult<D, P, B, S> {
    public final D details;
    public final P products;
    public final B bundles;
    public final S subscriptionState;

    public TrialEligibilityResult(D details, P products, B bundles, S subscriptionState) {
        this.details = details;
        this.products = products;
        this.bundles = bundles;
        this.subscriptionState = subscriptionState;
    }
}
