// Stand-in for the measurement SDK's client (renamed): events, user properties and conditional properties kept in memory.
package app.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MenuSections {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public long idCounter;
    public com.google.android.gms.internal.measurement.l_2 f;
    public final List<Exception> errors = new ArrayList<>();
    public final List<Bundle> events = new ArrayList<>();
    public final Map<String, Map<String, Object>> userProperties = new HashMap<>();
    public final List<Bundle> conditionalProperties = new ArrayList<>();
    public final Map<String, Long> exposureStarts = new HashMap<>();
    public final Map<String, Long> exposureTimes = new HashMap<>();
    public String appInstanceId;
    public String screenName;
    public String screenClass;
    public String appIdOrigin;

    /**
     * In this stub, post only appends the event to events and ignores userEvent and checkName.
     * Google's measurement SDK instead passes events on to be logged.
     */
    public synchronized void post(String origin, String name, Bundle params, boolean userEvent, boolean checkName, Long timestamp) {
        Bundle event = new Bundle();
        event.putString("origin", origin);
        event.putString("name", name);
        event.putBundle("params", params);
        event.putLong("timestamp", timestamp != null ? timestamp : System.currentTimeMillis());
        events.add(event);
    }

    public synchronized int getCount(String origin) {
        Map<String, Object> properties = userProperties.get(origin);
        return properties == null ? 0 : properties.size();
    }

    public synchronized List getList(String origin, String name) {
        List<Bundle> list = new ArrayList<>();
        for (Bundle property : conditionalProperties) {
            if ((origin == null || origin.equals(property.getString("origin")))
                    && (name == null || name.equals(property.getString("name")))) {
                list.add(property);
            }
        }
        return list;
    }

    public synchronized Map getMap(String origin, String name, boolean all) {
        Map<String, Object> properties = userProperties.get(origin);
        Map<String, Object> map = new HashMap<>();
        if (properties != null) {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                if (all || name == null || entry.getKey().startsWith(name)) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return map;
    }

    public synchronized String getAppInstanceId() {
        if (appInstanceId == null) {
            appInstanceId = UUID.randomUUID().toString();
        }
        return appInstanceId;
    }
}
