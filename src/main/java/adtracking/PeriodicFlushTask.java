/*
 * Flushes SessionManager2's shared pending queue and reposts itself on the tracker's handler every
 * 60 seconds while entries remain; once the queue is empty, it clears flushScheduled and removes
 * its queued callbacks.
 */
package adtracking;

public class PeriodicFlushTask implements Runnable {
    public final SessionManager2 tracker;

    public PeriodicFlushTask(final SessionManager2 tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        try {
            if (SessionManager2.pendingQueue.size() > 0) {
                tracker.flushPending();
                /* Schedule next occurrence */
                tracker.handler.postDelayed(this, 60000);
            } else {
                tracker.flushScheduled.compareAndSet(true, false);
                tracker.handler.removeCallbacks(this);
            }
        } catch (Exception e) {
            AnalyticsException.log(e);
        }
    }
}
