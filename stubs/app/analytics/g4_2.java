// Stand-in for the measurement SDK's event value (renamed): an event handed to rules as a value; not a number.
package app.analytics;

import com.google.android.gms.internal.measurement.b_2;

public final class g4_2 implements l_2 {
    public final b_2 event;

    public g4_2(b_2 event) {
        this.event = event;
    }

    @Override
    public Double a() {
        return Double.NaN;
    }
}
