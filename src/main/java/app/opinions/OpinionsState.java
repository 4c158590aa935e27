package app.opinions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import app.json.JsonUtils;
import opinion.Opinion;

/**
 * The opinions offered when one is picked for a comment: the user's own, then those related to
 * the article.
 */
public class OpinionsState {
    public final List<Opinion> myOpinions = new ArrayList<>();
    public final List<Opinion> relatedOpinions = new ArrayList<>();

    public OpinionsState() {
    }

    /**
     * Reads the two lists from the server's answer (keys in any case, as Opinion reads its own);
     * a missing list stays empty.
     */
    public OpinionsState(JsonObject json) {
        JsonObject copy = JsonUtils.lowercaseKeys(new JsonParser().parse(json.toString()).getAsJsonObject());
        addAll(myOpinions, JsonUtils.getArray(copy, "myopinions"));
        addAll(relatedOpinions, JsonUtils.getArray(copy, "relatedopinions"));
    }

    private static void addAll(List<Opinion> list, JsonArray array) {
        if (array == null) {
            return;
        }
        for (JsonElement element : array) {
            if (element.isJsonObject()) {
                list.add(new Opinion(element.getAsJsonObject()));
            }
        }
    }

    public boolean hasMyOpinions() {
        return !myOpinions.isEmpty();
    }
}
