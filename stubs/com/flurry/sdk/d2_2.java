// Stand-in for the Flurry SDK's key/value frame (renamed).
package com.flurry.sdk;

public class d2_2 {
    public final String a;
    public final String b;

    public d2_2(String key, String value) {
        this.a = key;
        this.b = value;
    }
}
