// Stand-in for Firebase Performance's memory gauge collector (renamed): reads the app's used Java heap and queues the readings.
package timing;

import com.google.firebase.perf.util.Timer;

import java.util.concurrent.ConcurrentLinkedQueue;

import readings.TimerBatchEntry;

public final class TimerBatchQueue {
    public final ConcurrentLinkedQueue<TimerBatchEntry> entries = new ConcurrentLinkedQueue<>();

    /** The memory reading at the timer's moment. */
    public TimerBatchEntry readEntry(Timer timer) {
        Runtime runtime = Runtime.getRuntime();
        long usedBytes = runtime.totalMemory() - runtime.freeMemory();
        return new TimerBatchEntry(timer.wallClockMicros, (int) (usedBytes / 1024));
    }
}
