// Stand-in for the measurement SDK's event builder (renamed).
package app.analytics;

public final class EventBuilder extends com.google.android.gms.internal.measurement.m1_2 {
    public EventBuilder() {
        super(new com.google.android.gms.internal.measurement.p0_2());
    }
}
