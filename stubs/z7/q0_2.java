// Stand-in for Play Core's asset-pack session state manager (renamed): sessions by id in e, the service client from b, listeners told of finished packs through c.
package z7;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class q0_2 {
    public static final Logger g = new Logger();

    public final e8.q_2 b;
    public final PackListener c;
    public final Map<Integer, n0_2> e = new HashMap<>();
    private final ReentrantLock lock = new ReentrantLock();

    public q0_2(e8.q_2 serviceClient, PackListener listener) {
        this.b = serviceClient;
        this.c = listener;
    }

    /** Told the name of each pack whose session ended. */
    public interface PackListener {
        void a(String packName);
    }

    public static final class Logger {
        public void a(String format, Object... args) {
            Log.i("AssetPackManager", String.format(format, args));
        }
    }

    /** The pack a bundle reports on: its first "pack_names" entry, or "" when there is none. */
    public static String c(Bundle bundle) {
        java.util.ArrayList<String> names = bundle.getStringArrayList("pack_names");
        return names == null || names.isEmpty() ? "" : names.get(0);
    }

    /** The session with that id. */
    public n0_2 a(int sessionId) {
        return e.get(sessionId);
    }

    /** Runs a step on the sessions while holding the manager's lock. */
    public void b(Runnable step) {
        lock.lock();
        try {
            step.run();
        } finally {
            lock.unlock();
        }
    }
}
