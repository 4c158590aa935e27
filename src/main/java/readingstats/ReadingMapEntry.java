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
        return json;
    }
}
