// Stand-in for Braze's (Appboy) custom event properties: a plain key/value map.
package com.appboy.models.outgoing;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppboyProperties {
    public final Map<String, Object> properties = new LinkedHashMap<>();

    /**
     * Only a null key is dropped here; the SDK also rejects blank keys and keys starting with $.
     */
    private AppboyProperties put(String key, Object value) {
        if (key != null) {
            properties.put(key, value);
        }
        return this;
    }

    public AppboyProperties addProperty(String key, String value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, int value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, long value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, double value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, boolean value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, Date value) {
        return put(key, value);
    }
}
