// Stand-in for Firebase Remote Config's set of values (renamed): the values, when they were fetched, and their experiment data.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class b_2 {
    // The fetch time of default values.
    public static final Date f = new Date(0L);

    public final JSONObject c;
    public final Date d;
    public final JSONArray e;
    public final JSONObject g;

    public b_2(JSONObject configs, Date fetchTime, JSONArray abtExperiments, JSONObject personalizationMetadata) {
        this.c = configs;
        this.d = fetchTime;
        this.e = abtExperiments;
        this.g = personalizationMetadata;
    }

    // Reads back a set written by toString() (the cache file's content).
    public static b_2 a(JSONObject json) throws JSONException {
        JSONArray experiments = json.optJSONArray("abt_experiments_key");
        JSONObject metadata = json.optJSONObject("personalization_metadata_key");
        return new b_2(json.getJSONObject("configs_key"), new Date(json.getLong("fetch_time_key")),
                experiments != null ? experiments : new JSONArray(), metadata != null ? metadata : new JSONObject());
    }

    // The whole set as JSON, as the cache writes it to its file.
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("configs_key", c);
            json.put("fetch_time_key", d.getTime());
            json.put("abt_experiments_key", e);
            json.put("personalization_metadata_key", g);
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        return json.toString();
    }
}
