// Stand-in for the Flurry SDK's error ids (renamed).
package com.flurry.sdk;

public enum l3_2 {
    UNCAUGHT_EXCEPTION_ID("uncaught"),
    NATIVE_CRASH("native"),
    CAUGHT_EXCEPTION_ID("caught");

    public final String c;

    l3_2(String id) {
        this.c = id;
    }
}
