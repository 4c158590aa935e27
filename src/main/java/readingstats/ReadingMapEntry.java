package readingstats;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One timed stretch of reading: when it started, how long it was open and how much of that the
 * reader was active.
 */
public class ReadingMapEntry {
    public long startTime;
    public String startDate;
    public long duration;
    public long activeDuration;
    /** The item read (an article's key) and the part of it seen, as fractions from 0 to 1. */
    public String itemKey;
    public float start;
    public float end;
    public float ratio;
    public boolean complete;
    public String language;
    public String issueCid;
    public String trackingInfo;

    /**
     * Names what the entry times: the item's key, the seen part (start to end, ratio of the whole),
     * whether it was read in full, its language, its publication's cid and its tracking string.
     */
    public void set(String itemKey, float start, float end, float ratio, boolean complete, String language,
                    String issueCid, String trackingInfo) {
        this.itemKey = itemKey;
        this.start = start;
        this.end = end;
        this.ratio = ratio;
        this.complete = complete;
        this.language = language;
        this.issueCid = issueCid;
        this.trackingInfo = trackingInfo;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setActiveDuration(long activeDuration) {
        this.activeDuration = activeDuration;
    }

    public JsonElement toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("startDate", startDate);
        json.addProperty("duration", duration);
        json.addProperty("activeDuration", activeDuration);
        if (itemKey != null) {
            json.addProperty("id", itemKey);
            json.addProperty("start", start);
            json.addProperty("end", end);
            json.addProperty("ratio", ratio);
            json.addProperty("complete", complete);
            json.addProperty("language", language);
            json.addProperty("issueCid", issueCid);
            json.addProperty("trackingInfo", trackingInfo);
        }
        return json;
    }
}
