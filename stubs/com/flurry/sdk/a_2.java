// Stand-in for the Flurry SDK's agent (renamed): runs its set-up steps in order on one thread and keeps what they set.
package com.flurry.sdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class a_2 {
    // Whether the agent has been initialized.
    public static final AtomicBoolean j = new AtomicBoolean(false);
    private static a_2 instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    public List<?> i;
    public Context context;
    public long continueSessionMillis;
    public boolean logEvents;
    public boolean captureUncaughtExceptions;
    public int performanceMetrics;
    public boolean includeBackgroundSessions;

    public static synchronized a_2 j() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    // Queues a set-up step.
    public void d(Runnable step) {
        executor.execute(step);
    }
}
