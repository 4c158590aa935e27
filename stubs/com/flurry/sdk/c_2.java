// Stand-in for the Flurry SDK's session information (renamed): session id, start time, elapsed time and instant-app state.
package com.flurry.sdk;

import app.frames.InstantAppInfo;

public class c_2 {
    public final long a;
    public final long b;
    public final long c;
    public final InstantAppInfo d;

    public c_2(long sessionId, long startTime, long elapsedTime, InstantAppInfo instantAppInfo) {
        this.a = sessionId;
        this.b = startTime;
        this.c = elapsedTime;
        this.d = instantAppInfo;
    }
}
