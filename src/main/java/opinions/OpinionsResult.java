package opinions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.json.JsonUtils;
import opinion.Opinion;

/**
 * A page of opinions as the server answers it, its keys already lower case: the opinions and how
 * many there are in all.
 */
public final class OpinionsResult {
    public final List<Opinion> opinions = new ArrayList<>();
    public final int total;

    public OpinionsResult(JsonObject json) {
        JsonArray array = JsonUtils.getArray(json, "opinions");
        if (array != null) {
            for (JsonElement element : array) {
                if (element.isJsonObject()) {
                    opinions.add(new Opinion(element.getAsJsonObject()));
                }
            }
        }
        // Without a count the page is taken as the whole list.
        total = JsonUtils.getIntOr(json, "total", opinions.size());
    }
}
