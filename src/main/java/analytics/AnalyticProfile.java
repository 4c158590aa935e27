package analytics;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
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
            return profile;
        }
    }
}
