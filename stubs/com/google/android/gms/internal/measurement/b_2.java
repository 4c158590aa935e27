// Stand-in for the measurement SDK's event under rules (renamed): b holds its parameters.
package com.google.android.gms.internal.measurement;

public final class b_2 {
    public a_2 b = new a_2();
}
