package com.evsanor.dravino.android;

import android.content.Context;
import android.net.Uri;

import com.evsanor.dravino.android.china.R;

/**
 * Starts the stand-in for the app's server (stubs/server, server.StandInServer) in this JVM, once,
 * on the port of R.string.server_host when that points at this machine (the build property
 * server.host), and drops its state for each test. The server is loaded by the JVM's own class
 * loader, not Robolectric's, so one instance serves every test; call() reaches it the same way.
 */
public final class StandIn {
    private StandIn() {
    }

    /** Started (once) and reset; false when server_host is not on this machine. */
    public static boolean startFresh(Context context) {
        Uri host = Uri.parse(context.getString(R.string.server_host));
        if (!"127.0.0.1".equals(host.getHost()) && !"localhost".equals(host.getHost()) || host.getPort() < 0) {
            return false;
        }
        call("StandInServer", "start", host.getPort());
        if (!((java.util.List<?>) call("StandInServer", "log")).isEmpty()) {
            waitQuiet(); // the previous test's app, before its server state goes
        }
        call("StandInServer", "reset");
        return true;
    }

    /** Starts MainActivity as Android does and runs it past its splash (FORCED_SPLASH_TIME). */
    public static com.evsanor.dravino.android.MainActivity startMain() {
        com.evsanor.dravino.android.MainActivity activity =
                org.robolectric.Robolectric.buildActivity(com.evsanor.dravino.android.MainActivity.class).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        return activity;
    }

    /** Runs the main looper (its clock with it) until the condition holds; fails after 20 s. */
    public static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("Not within 20 s: " + what + "; the stand-in was asked " + call("StandInServer", "log"));
    }

    /**
     * Waits (at most 10 s) until the app has asked the stand-in nothing for a second, so that a
     * test's start does not go on into the next test (startFresh does it before each test).
     */
    public static void waitQuiet() {
        int asked = -1;
        long quietSince = System.currentTimeMillis();
        for (long end = quietSince + 10_000; System.currentTimeMillis() < end; ) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            int now = ((java.util.List<?>) call("StandInServer", "log")).size();
            if (now != asked) {
                asked = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1000) {
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls a public static method of a stand-in class (package server) with these arguments. */
    public static Object call(String className, String method, Object... args) {
        try {
            Class<?> type = ClassLoader.getSystemClassLoader().loadClass("server." + className);
            for (java.lang.reflect.Method candidate : type.getMethods()) {
                if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                    return candidate.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(className + "." + method);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
