// Stand-in for the Flurry SDK's location frame (renamed).
package com.flurry.sdk;

import android.location.Location;

public class s2_2 {
    public final int a;
    public final boolean b;
    public final boolean c;
    public final Location d;

    public s2_2(int accuracy, boolean providerEnabled, boolean hasPermission, Location location) {
        this.a = accuracy;
        this.b = providerEnabled;
        this.c = hasPermission;
        this.d = location;
    }
}
