// Stand-in for the Flurry SDK's crash handler (renamed): keeps the frames of uncaught errors for the next report.
package com.flurry.sdk;

import java.util.ArrayList;
import java.util.List;

public class k1_2 {
    public final List<y1_2> pending = new ArrayList<>();

    public synchronized void a(y1_2 frame) {
        pending.add(frame);
    }
}
