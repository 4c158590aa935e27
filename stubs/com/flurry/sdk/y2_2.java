// Stand-in for the Flurry SDK's session info frame (renamed).
package com.flurry.sdk;

public class y2_2 {
    public final long a;
    public final int b;
    public final long c;
    public final long d;

    public y2_2(long sessionId, int reportType, long startTime, long elapsedTime) {
        this.a = sessionId;
        this.b = reportType;
        this.c = startTime;
        this.d = elapsedTime;
    }
}
