/*
 * RxJava mapping function that turns a JSON response into a list of Category, finding the tag
 * array in one of three places chosen by the variant fixed at construction. Each branch creates a
 * fresh ArrayList, hands the array and that list to the repository's parseInterests and returns
 * the list. A response of any other shape yields the empty list.
 */
package publications.remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

import app.interests2.InterestsRepository;

import app.interests.model.Category;

import java.util.ArrayList;

public final class TagListMapper implements Function {
    /** 0: plain array, 1: array under "items", otherwise array under "recommendedTags". */
    public final int variant;
    /**
     * This class never reads a single tag itself; that is left to this repository's
     * parseInterests.
     */
    public final InterestsRepository repository;

    @Override
    public final Object apply(Object o) {
        switch (variant) {
            case 0:
                {
                    JsonElement result = (JsonElement) o;
                    ArrayList<Category> list = new ArrayList<>();
                    // Only a top-level array is accepted here, and an object response gives an
                    // empty list.
                    if (result.isJsonArray()) {
                        JsonArray array = result.getAsJsonArray();
                        repository.parseInterests(array, list);
                    }
                    return list;
                }
            case 1:
                {
                    JsonElement result = (JsonElement) o;
                    ArrayList<Category> list = new ArrayList<>();
                    // Variants 1 and 2 expect an object and look only for their named key, so a
                    // bare array gives an empty list.
                    if (result.isJsonObject()) {
                        JsonObject obj = result.getAsJsonObject();
                        if (obj.has("items")) {
                            JsonArray array = obj.get("items").getAsJsonArray();
                            repository.parseInterests(array, list);
                        }
                    }
                    return list;
                }
            default:
                {
                    JsonElement result = (JsonElement) o;
                    ArrayList<Category> list = new ArrayList<>();
                    if (result.isJsonObject()) {
                        JsonObject obj = result.getAsJsonObject();
                        if (obj.has("recommendedTags")) {
                            JsonArray array = obj.get("recommendedTags").getAsJsonArray();
                            repository.parseInterests(array, list);
                        }
                    }
                    return list;
                }
        }
    }

    public TagListMapper(InterestsRepository repository, int variant) {
        this.variant = variant;
        this.repository = repository;
    }
}
