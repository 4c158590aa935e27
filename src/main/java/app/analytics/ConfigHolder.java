/*
 * Single shared INSTANCE whose get() casts the delegate's value, built around a
 * DefaultConfigFlags, to ConfigFlags.
 */
package app.analytics;

public final class ConfigHolder implements ValueSupplier {
    public static final ConfigHolder INSTANCE = new ConfigHolder();
    public final ValueSupplier delegate;

    public ConfigHolder() {
        this.delegate = com.google.android.gms.internal.measurement.e1_2.c(new com.google.android.gms.internal.measurement.c1_2(new DefaultConfigFlags()));
    }

    /**
     * The result of isReady is discarded; this returns true whenever get() completes without
     * throwing.
     */
    public static boolean checkReady() {
        INSTANCE.get().isReady();
        return true;
    }

    @Override
    public final ConfigFlags get() {
        return (ConfigFlags) delegate.get();
    }
}
