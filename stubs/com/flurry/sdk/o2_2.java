// Stand-in for the Flurry SDK's consent frame (renamed).
package com.flurry.sdk;

import java.util.Map;

public class o2_2 {
    public final boolean a;
    public final Map<String, String> b;

    public o2_2(boolean gdprScope, Map<String, String> consentStrings) {
        this.a = gdprScope;
        this.b = consentStrings;
    }
}
