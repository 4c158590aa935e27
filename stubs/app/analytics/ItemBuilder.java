// Stand-in for the measurement SDK's item builder (renamed).
package app.analytics;

public final class ItemBuilder extends com.google.android.gms.internal.measurement.m1_2 {
    public ItemBuilder() {
        super(new com.google.android.gms.internal.measurement.g0_2());
    }
}
