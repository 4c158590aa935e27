// Stand-in for the Flurry SDK's report frame (renamed): wraps the app's report data.
package com.flurry.sdk;

public class f2_2 {
    public final Object a;

    public f2_2(Object reportData) {
        this.a = reportData;
    }
}
