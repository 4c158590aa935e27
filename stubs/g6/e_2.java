// Stand-in for the measurement SDK's number value (renamed).
package g6;

import app.analytics.l_2;

public final class e_2 implements l_2 {
    public final Double value;

    public e_2(Double value) {
        this.value = value;
    }

    @Override
    public Double a() {
        return value;
    }
}
