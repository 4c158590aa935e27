// Stand-in for Google Analytics' Tracker (play-services-analytics is not served): keeps the values set on it and the hits sent, in memory; no network work.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> values = new HashMap<>();
    private final List<Map<String, String>> sent = new ArrayList<>();

    Tracker(String trackingId) {
        values.put("&tid", trackingId);
    }

    /** Sets a parameter (such as "&cd", the screen name) sent with every later hit. */
    public synchronized void set(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /** Records a hit: the tracker's values with the hit's own parameters over them. */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(values);
        if (params != null) hit.putAll(params);
        sent.add(hit);
    }
}
