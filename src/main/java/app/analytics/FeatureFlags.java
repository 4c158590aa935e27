/*
 * Interface with two boolean queries, isEnabled and isActive, for implementers.
 */
package app.analytics;

public interface FeatureFlags {
    boolean isEnabled();

    boolean isActive();
}
