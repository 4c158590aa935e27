// Stand-in for Flurry's report queue (renamed): posted frames are kept in memory, as there is no Flurry server.
package app.frames;

import java.util.ArrayList;
import java.util.List;

import com.flurry.sdk.k1_2;

public final class EventBus {
    private static final EventBus instance = new EventBus();

    public final Core core = new Core();
    public final List<Object> posted = new ArrayList<>();

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void post(Object frame) {
        posted.add(frame);
    }

    public static final class Core {
        public final CrashModule crashModule = new CrashModule();
    }

    public static final class CrashModule {
        public k1_2 crashHandler = new k1_2();
    }
}
