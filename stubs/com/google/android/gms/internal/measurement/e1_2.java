// Stand-in for the measurement SDK's rule helpers (renamed): number conversion, context checks and a memoizing supplier.
package com.google.android.gms.internal.measurement;

import java.util.Objects;

public final class e1_2 {
    private e1_2() {
    }

    /** A number as an int: NaN, infinities and null give 0, others are truncated towards zero. */
    public static int d(Double value) {
        if (value == null || value.isNaN() || value.isInfinite()) return 0;
        return (int) (value > 0 ? Math.floor(value) : Math.ceil(value));
    }

    /** A supplier that asks the given one once and keeps its value. */
    public static app.analytics.ValueSupplier c(final app.analytics.ValueSupplier supplier) {
        return new app.analytics.ValueSupplier() {
            private boolean done;
            private Object value;

            @Override
            public synchronized Object get() {
                if (!done) {
                    value = supplier.get();
                    done = true;
                }
                return value;
            }
        };
    }

    /** Rules run only in a context. */
    public static void g(e2.g_2 context) {
        Objects.requireNonNull(context, "context");
    }
}
