// Stand-in for the Flurry SDK's error frame (renamed): an error report with its error and log types.
package com.flurry.sdk;

import java.util.concurrent.atomic.AtomicInteger;

public class y1_2 {
    // Counts the errors recorded.
    public static final AtomicInteger e = new AtomicInteger(0);

    public final z1_2 report;

    public y1_2(z1_2 report) {
        this.report = report;
    }

    public enum a_2 {
        UNRECOVERABLE_CRASH(3),
        CAUGHT_EXCEPTION(2),
        RECOVERABLE_ERROR(1);

        public final int d;

        a_2(int value) {
            this.d = value;
        }
    }

    public enum b_2 {
        NO_LOG(0),
        ANDROID_LOG_ATTACHED(1);

        public final int d;

        b_2(int value) {
            this.d = value;
        }
    }
}
