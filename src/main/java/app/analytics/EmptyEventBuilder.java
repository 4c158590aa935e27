/*
 * Builder whose constructor ignores its e1_2 argument and starts from m0_2.s().
 */
package app.analytics;

public final class EmptyEventBuilder extends com.google.android.gms.internal.measurement.m1_2 {
    public EmptyEventBuilder(com.google.android.gms.internal.measurement.e1_2 ignored) {
        super(com.google.android.gms.internal.measurement.m0_2.s());
    }
}
