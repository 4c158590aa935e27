// Stand-in for Firebase Messaging's topics subscriber (renamed): h holds the pending topic operations, g says whether a sync is scheduled or running, g(delay) schedules one.
package com.google.firebase.messaging;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class h_2 {

    /** The store of pending operations: a() is the next one, null when none waits. */
    public static final class Store {
        private final Queue<String> operations = new ArrayDeque<>();

        public synchronized String a() {
            return operations.peek();
        }

        public synchronized void add(String operation) {
            operations.add(operation);
        }

        synchronized String poll() {
            return operations.poll();
        }
    }

    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public final Store h = new Store();
    public boolean g;

    /** Schedules a sync after the delay; with no topic server here, the sync takes each pending operation off the store. */
    public synchronized void g(long delaySeconds) {
        g = true;
        executor.schedule(() -> {
            while (h.poll() != null) {
                // each operation is done once taken off
            }
            synchronized (h_2.this) {
                g = false;
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }
}
