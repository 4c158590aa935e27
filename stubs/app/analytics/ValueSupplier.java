// Stand-in for the measurement SDK's supplier type (renamed).
package app.analytics;

public interface ValueSupplier {
    Object get();
}
