// Stand-in for the measurement SDK's config flags (renamed).
package app.analytics;

public interface ConfigFlags {
    boolean isReady();
}
