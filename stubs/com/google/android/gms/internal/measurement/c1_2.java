// Stand-in for the measurement SDK's fixed-value supplier (renamed).
package com.google.android.gms.internal.measurement;

import app.analytics.ValueSupplier;

public final class c1_2 implements ValueSupplier {
    public final Object value;

    public c1_2(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
