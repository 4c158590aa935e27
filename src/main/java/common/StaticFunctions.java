package common;

import android.util.Pair;

import com.google.gson.JsonElement;

import io.reactivex.functions.BiFunction;

/**
 * Shared functions of the profile feed.
 */
public final class StaticFunctions {

    /**
     * A member's profile and collections joined into the pair the social-info parser reads
     * (books2 ResultMapper kind 12): the profile first, the collections array second.
     */
    public static final BiFunction<JsonElement, JsonElement, Pair<JsonElement, JsonElement>> PROFILE_COMBINER =
            new BiFunction<JsonElement, JsonElement, Pair<JsonElement, JsonElement>>() {
                @Override
                public Pair<JsonElement, JsonElement> apply(JsonElement profile, JsonElement collections) {
                    return new Pair<>(profile, collections);
                }
            };

    private StaticFunctions() {
    }
}
