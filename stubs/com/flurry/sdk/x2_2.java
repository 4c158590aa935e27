// Stand-in for the Flurry SDK's session frame wrapper (renamed).
package com.flurry.sdk;

public class x2_2 {
    public final y2_2 a;

    public x2_2(y2_2 frame) {
        this.a = frame;
    }
}
