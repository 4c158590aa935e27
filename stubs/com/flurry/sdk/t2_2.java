// Stand-in for the Flurry SDK's origin attribute frame (renamed).
package com.flurry.sdk;

import java.util.Map;

public class t2_2 {
    public final String a;
    public final Map<String, String> b;

    public t2_2(String origin, Map<String, String> attributes) {
        this.a = origin;
        this.b = attributes;
    }
}
