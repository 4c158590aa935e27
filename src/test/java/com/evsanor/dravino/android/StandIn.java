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
        call("StandInServer", "reset");
        return true;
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
