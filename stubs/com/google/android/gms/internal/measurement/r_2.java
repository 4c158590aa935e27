// Stand-in for the measurement SDK's service callback type (renamed).
package com.google.android.gms.internal.measurement;

public interface r_2 {
}
