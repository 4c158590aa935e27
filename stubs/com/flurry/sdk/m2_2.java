// Stand-in for the Flurry SDK's frame of two codes (renamed).
package com.flurry.sdk;

public class m2_2 {
    public final int a;
    public final int b;

    public m2_2(int first, int second) {
        this.a = first;
        this.b = second;
    }
}
