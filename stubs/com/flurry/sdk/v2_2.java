// Stand-in for the Flurry SDK's device identifier frame (renamed).
package com.flurry.sdk;

import java.util.Map;

public class v2_2 {
    public final Map<h_2, String> a;
    public final boolean b;

    public v2_2(Map<h_2, String> identifiers, boolean enabled) {
        this.a = identifiers;
        this.b = enabled;
    }
}
