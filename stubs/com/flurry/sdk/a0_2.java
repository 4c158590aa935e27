// Stand-in for the Flurry SDK's device information (renamed): the one shared instance.
package com.flurry.sdk;

public class a0_2 {
    private static a0_2 instance;

    public static synchronized a0_2 c() {
        if (instance == null) {
            instance = new a0_2();
        }
        return instance;
    }
}
