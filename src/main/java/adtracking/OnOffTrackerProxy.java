/*
 * Builds a dynamic proxy for a tracker interface. While the SessionManager2 tracking state is ON,
 * calls go to a tracker created lazily from the supplier; while it is OFF, they are queued. The
 * first flush, from a session refresh or from the first call made while ON, asks the supplier for
 * the tracker and marks initialization done whether or not that worked. Later flushes replay
 * queued calls in order and then clear the queue. Exceptions are logged, and the caller gets a
 * default: true for methods returning primitive boolean, null otherwise.
 */
package adtracking;

import app.optional.Optional;

import app.ui3.AppUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.Map;

public class OnOffTrackerProxy<T> implements InvocationHandler {
    /**
     * Substituted in DeferredCall when the proxy passes null args, which it does for methods that
     * take no arguments.
     */
    public final static Object[] EMPTY_ARGS = {};

    public final TrackerSupplier<T> supplier;
    /**
     * Calls recorded while tracking is OFF, capped at 15 by handleInvocation and emptied by
     * flushPendingCalls.
     */
    public final LinkedList<DeferredCall> pendingCalls;
    public final Class<T> type;
    /**
     * When initialized is true and this is still null, the supplier failed or gave an empty
     * Optional, and every tracker call becomes a no-op.
     */
    public T instance;
    public boolean initialized;

    public OnOffTrackerProxy(final TrackerSupplier<T> supplier,
                             final Class<T> type) {
        this.supplier = supplier;
        this.type = type;
        this.pendingCalls = new LinkedList<>();

        /* Replay deferred calls whenever the session manager reports a refresh */
        SessionManager2 session = SessionManager2.getInstance();
        session.addListener(new SessionManager2.SessionListener() {

            @Override
            public void onSessionRefresh() {
                flushPendingCalls();
            }

            @Override
            public void onSessionEnd() {
            }
        });
    }

    /**
     * The proxy implements only `supported` and is defined in its class loader;
     * Proxy.newProxyInstance requires `supported` to be an interface.
     */
    public static <T> T create(final TrackerSupplier<T> supplier,
                               final Class<T> supported) {
        ClassLoader l = supported.getClassLoader();
        OnOffTrackerProxy<T> p = new OnOffTrackerProxy<>(supplier, supported);
        return supported.cast(Proxy.newProxyInstance(l, new Class[]{supported}, p));
    }

    public final Object defaultValue(final Method method) {
        try {
            if (boolean.class.equals(method.getReturnType())) {
                return true;
            }
        } catch (Exception e) {
            AnalyticsException.log(e);
        }
        return null;
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) {
        try {
            return handleInvocation(method, args);
        } catch (Exception e) {
            AnalyticsException.log(e);
            return defaultValue(method);
        }
    }

    /**
     * Forwards the call to the tracker while tracking is on, and defers it while tracking is off.
     */
    public final Object handleInvocation(final Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        Class<?> declaring = method.getDeclaringClass();
        SessionManager2 session = SessionManager2.getInstance();
        // hashCode, equals and toString are answered by this handler rather than the tracker, so
        // they work before any tracker exists.
        if (Object.class.equals(declaring)) {
            String name = method.getName();
            if ("getClass".equals(name)) {
                return type;
            }
            Object result = method.invoke(this, args);
            // Report the proxied type's name instead of the proxy's
            if ("toString".equals(name)) {
                String wrapped = OnOffTrackerProxy.class.getName();
                String target = type.getName();
                // For type VideoTracker, "adtracking.OnOffTrackerProxy@1f" becomes
                // "adtracking.VideoTracker@1f".
                return ("" + result).replace(wrapped, target);
            }
            return result;
        }

        if (initialized && instance == null) {
            // Tracker could not be created, so tracker methods are no-ops.
            pendingCalls.clear();
            return defaultValue(method); // No-Op
        }

        // Flushing first creates the tracker if needed and replays queued calls, so they reach it
        // before the current call; if the tracker is still null, the current call is dropped and
        // the default returned.
        if (session.state == SessionManager2.TrackingState.ON) {
            flushPendingCalls(); // Replays calls deferred while tracking was off.
            if (instance != null) {
                return method.invoke(instance, args);
            }
        }

        if (session.state == SessionManager2.TrackingState.OFF) {
            if (initialized && instance == null) {
                return defaultValue(method);
            }
            /* Bound deferred calls to 15. */
            if (pendingCalls.size() >= 15) {
                pendingCalls.remove(5);
            }
            // In any state other than ON or OFF, the call is neither forwarded nor queued.
            pendingCalls.add(new DeferredCall(method, args));
        }

        return defaultValue(method);
    }

    /**
     * Runs on session refresh and on calls made while tracking is ON; the initialized flag is set
     * even when supply throws, so a failed creation is not retried.
     */
    public final void flushPendingCalls() {
        if (!initialized) {
            try {
                Optional<T> _instance = supplier.supply();
                instance = _instance.value != null ? _instance.value : null;
            } catch (Exception e) {
                AppUtils.logError("OnOffTrackerProxy", this, "Could not create instance", e);
                AnalyticsException.log(e);
            }
            initialized = true;
        }

        if (instance == null) {
            return;
        }

        // Each replayed call catches its own exception, so one failing call does not stop the ones
        // after it.
        for (DeferredCall pendingCall : pendingCalls) {
            try {
                Object[] args = new Object[pendingCall.argRefs.length];
                int index = 0;

                for (WeakReference ref : pendingCall.argRefs) {
                    // An argument that has been garbage-collected since it was queued is passed as
                    // null.
                    args[index++] = ref.get();
                }

                pendingCall.method.invoke(instance, args);
            } catch (Exception e) {
                AnalyticsException.log(e);
            }
        }
        // Clears every queued call, including those that failed during replay.
        pendingCalls.clear(); // No-op if empty.
    }

    /**
     * Holds arguments only weakly, except Maps, Integers and Doubles, which extraArgs also keeps
     * strongly; other arguments, such as Views or Strings, may be null when the call is replayed.
     */
    public class DeferredCall {
        public final Method method;
        public final LinkedList<Object> extraArgs = new LinkedList<>();
        public final WeakReference[] argRefs;

        DeferredCall(final Method method, Object[] args) {
            if (args == null) {
                args = EMPTY_ARGS;
            }
            WeakReference[] refs = new WeakReference[args.length];
            int index = 0;
            for (Object arg : args) {
                // Maps and boxed numbers are also held strongly so they survive until replay.
                if (arg instanceof Map || arg instanceof Integer || arg instanceof Double) {
                    extraArgs.add(arg);
                }
                refs[index++] = new WeakReference<>(arg);
            }
            this.argRefs = refs;
            this.method = method;
        }
    }

    /**
     * An Optional whose value is null means no tracker, and the proxy then treats every call as a
     * no-op.
     */
    public interface TrackerSupplier<T> {
        Optional<T> supply();
    }
}
