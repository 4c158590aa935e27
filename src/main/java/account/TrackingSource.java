package account;

/**
 * The fourth dependency of SubscriptionsRepository (its mapper field), made by EProviderFactory.
 * The subscriptions list is mapped by MappingFunction(SubscriptionsRepository) and nothing reads
 * the field, so it holds nothing.
 */
public final class TrackingSource {
}
