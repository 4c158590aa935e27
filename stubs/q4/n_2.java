// Stand-in for the data transport runtime's stored event (EventInternal by its shape; renamed): name, times, payload, code and metadata of one event.
package q4;

import java.util.HashMap;
import java.util.Map;

public class n_2 {
    final String transportName;
    final Integer code;
    final m_2 payload;
    final long eventMillis;
    final long uptimeMillis;
    final Map<String, String> metadata;

    n_2(String transportName, Integer code, m_2 payload, long eventMillis, long uptimeMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = metadata;
    }

    /** builder() */
    public static a_2 a() {
        return new i_2.b_2();
    }

    public Map<String, String> c() {
        return metadata;
    }

    public Integer d() {
        return code;
    }

    public m_2 e() {
        return payload;
    }

    public long f() {
        return eventMillis;
    }

    public String h() {
        return transportName;
    }

    public long i() {
        return uptimeMillis;
    }

    public abstract static class a_2 {
        String transportName;
        m_2 payload;
        /**
         * Both times stay zero if never set, and the builder in i_2 only rejects a missing name or
         * payload; the runtime's generated builder instead throws when the event or uptime time is
         * missing.
         */
        long eventMillis;
        long uptimeMillis;
        final Map<String, String> metadata = new HashMap<>();

        public abstract n_2 b();

        public a_2 d(m_2 payload) {
            this.payload = payload;
            return this;
        }

        public a_2 e(long eventMillis) {
            this.eventMillis = eventMillis;
            return this;
        }

        public a_2 f(String transportName) {
            this.transportName = transportName;
            return this;
        }

        public a_2 g(long uptimeMillis) {
            this.uptimeMillis = uptimeMillis;
            return this;
        }
    }
}
