// Stand-in for Firebase Remote Config's set of values (renamed): the values, when they were fetched, and their experiment data.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONArray;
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
}
