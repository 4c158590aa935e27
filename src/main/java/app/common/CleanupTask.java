package app.common;

import android.app.Application;

import app.dispatch.Dispatcher;
import app.lifecycle.ActivityWatcher;
import app.lifecycle.EventForwarder;
import app.lifecycle.EventSink;
import app.lifecycle.WatcherCallbacks;
import app.session.Recorder;
import app.session.SessionComponent;
import app.session.SessionEvent;
import app.session.SessionMonitor;

/**
 * One Runnable per kind; use the shared constants. Kinds 1 and 2 do nothing. Kind 4, and any
 * unknown kind, takes the default branch.
 */
public final class CleanupTask implements Runnable {
    public static final CleanupTask FILES_CLEANUP = new CleanupTask(0);
    public static final CleanupTask IDLE_FIRST = new CleanupTask(1);
    public static final CleanupTask IDLE_SECOND = new CleanupTask(2);
    public static final CleanupTask LIFECYCLE_HOOK = new CleanupTask(3);
    public static final CleanupTask CONFIG_FLUSH = new CleanupTask(4);

    public final int kind;


    public CleanupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Only queues the cleanup on the shared pool. If the pool rejects it, it is
                // dropped silently.
                TaskExecutor.instance.submit(new CacheCleanupTask("FilesCleaner.cleanFiles()"));
                return;
            }
            case 1:
            case 2:
                break;
            case 3: {
                // Both recorders are started before begin() is called on the monitor.
                SessionMonitor monitor = SessionMonitor.INSTANCE;
                ((Recorder) monitor.primary).start();
                ((Recorder) monitor.secondary).start();
                monitor.begin();
                EventSink<SessionEvent> eventSink = monitor.eventSink;
                ActivityWatcher watcher = SessionComponent.get().activityWatcher;
                EventForwarder forwarder = new EventForwarder(eventSink);
                ActivityWatcher.Registration registration = watcher.registration;
                // Hook the forwarder into the application's activity lifecycle when available
                if (registration != null) {
                    Application application = registration.application;
                    if (application != null) {
                        WatcherCallbacks callbacks = new WatcherCallbacks(registration, forwarder);
                        application.registerActivityLifecycleCallbacks(callbacks);
                        // The callbacks are both registered with the application and recorded on
                        // the registration.
                        registration.callbacks.add(callbacks);
                    }
                }
                break;
            }
            default: {
                // Reading INSTANCE triggers Dispatcher's class initialization if it has not run
                // yet.
                Dispatcher dispatcher = Dispatcher.INSTANCE;
                return;
            }
        }
    }
}
