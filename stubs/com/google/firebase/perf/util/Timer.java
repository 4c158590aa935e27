// Stand-in for Firebase Performance's timer (firebase-perf is not served from Maven Central): the moment it was made, on the wall clock and since boot.
package com.google.firebase.perf.util;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public final class Timer {
    public final long wallClockMicros;
    public final long elapsedRealtimeMicros;

    public Timer() {
        this.wallClockMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        this.elapsedRealtimeMicros = TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos());
    }
}
