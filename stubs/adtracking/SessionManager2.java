// Stand-in for the Moat viewability SDK's session state (renamed): logging switches, tracking on/off, session listeners and the queue of work held while tracking is off.
package adtracking;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SessionManager2 {
    private static final SessionManager2 instance = new SessionManager2();

    /** Work held until tracking is on; PeriodicFlushTask drains it. */
    public static final ConcurrentLinkedQueue<Runnable> pendingQueue = new ConcurrentLinkedQueue<>();

    public boolean loggingEnabled;
    public boolean debugLoggingEnabled;
    public volatile TrackingState state = TrackingState.OFF;
    public long lastSessionTime;
    public final AtomicBoolean flushScheduled = new AtomicBoolean(false);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final CopyOnWriteArrayList<SessionListener> listeners = new CopyOnWriteArrayList<>();

    public static SessionManager2 getInstance() {
        return instance;
    }

    public void addListener(SessionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addSessionListener(SessionListener listener) {
        addListener(listener);
    }

    /** Starts a new session now and tells the listeners after delayMillis. */
    public void resetSession(long delayMillis) {
        lastSessionTime = System.currentTimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (SessionListener listener : listeners) {
                    listener.onSessionRefresh();
                }
            }
        }, delayMillis);
    }

    /** Runs the held work while tracking is on; while it is off the work stays queued. */
    public void flushPending() {
        Runnable work;
        while (state == TrackingState.ON && (work = pendingQueue.poll()) != null) {
            work.run();
        }
    }

    public enum TrackingState {
        OFF,
        ON
    }

    public interface SessionListener {
        void onSessionRefresh();

        void onSessionEnd();
    }
}
