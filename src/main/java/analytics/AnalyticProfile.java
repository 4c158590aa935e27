package analytics;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.json.JsonUtils;

/**
 * An analytics profile of an article or issue: which tracker counts it, and in which version.
 * config holds the tracker's events (name to URL pattern) when a configuration came with it.
 */
public class AnalyticProfile {
    public String id;
    public int type;
    public String trackerID;
    public long version;
    public Config config;

    public static final class Config {
        public final Map<String, String> events = new LinkedHashMap<>();
    }

    /**
     * Reads a profile as the article JSON carries it, under "Id", "Type", "TrackerId" and
     * "Version" or their lower-case forms.
     */
    public static final class Parser {
        private Parser() {
        }

        public static AnalyticProfile parse(JsonObject json) {
            AnalyticProfile profile = new AnalyticProfile();
            profile.id = JsonUtils.getFirstString(json, null, "Id", "id");
            profile.type = JsonUtils.getFirstInt(json, 0, Integer.MIN_VALUE, "Type", "type");
            profile.trackerID = JsonUtils.getFirstString(json, null, "TrackerId", "trackerId");
            profile.version = json.has("Version") ? JsonUtils.getLong(json, "Version") : JsonUtils.getLong(json, "version");
            // A configuration reply carries the tracker's events as {name, pattern} objects, the
            // form the article page is handed them in.
            JsonObject config = JsonUtils.getFirstObject(json, "config", "Config");
            if (config != null) {
                profile.config = new Config();
                JsonArray events = JsonUtils.getArray(config, "events");
                if (events != null) {
                    for (JsonElement event : events) {
                        profile.config.events.put(JsonUtils.getString(event, "name"), JsonUtils.getString(event, "pattern"));
                    }
                }
            }
            return profile;
        }

        /**
         * The profiles of a configuration reply, a JSON array of profiles.
         */
        public static List<AnalyticProfile> parseList(JsonElement json) {
            ArrayList<AnalyticProfile> profiles = new ArrayList<>();
            if (json != null && json.isJsonArray()) {
                for (JsonElement item : json.getAsJsonArray()) {
                    profiles.add(parse(item.getAsJsonObject()));
                }
            }
            return profiles;
        }
    }
}
