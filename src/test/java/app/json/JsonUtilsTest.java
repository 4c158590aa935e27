/*
 * Checks JsonUtils' lookups on a fixed reply: dotted paths into nested objects, defaults when a
 * path breaks, first-match helpers over several keys, and recursive lowercasing of keys.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class JsonUtilsTest {

    /**
     * The reply holds a nested thumbnails path, an array under tags, an explicit JSON null under
     * Gone, and the ints -1 under a and 5 under b.
     */
    private final JsonObject reply = JsonParser.parseString(
            "{\"snippet\":{\"thumbnails\":{\"maxres\":{\"url\":\"u1\"}},\"tags\":[1]},\"Gone\":null,\"a\":-1,\"b\":5}")
            .getAsJsonObject();

    @Test
    public void dottedPathsReachNestedValuesAndMissingOnesGiveTheDefault() {
        assertEquals("u1", JsonUtils.getStringOr(reply, "snippet.thumbnails.maxres.url", "none"));
        // tags is an array, so the path cannot go on to url and the default is returned.
        assertEquals("none", JsonUtils.getStringOr(reply, "snippet.tags.url", "none"));
        // A JSON null reads as an empty string, not as null.
        assertEquals("", JsonUtils.getString(reply, "Gone"));
        // a holds -1 and b holds 5; the expected 5 shows that a was passed over.
        assertEquals(5, JsonUtils.getFirstInt(reply, 0, -1, "a", "b"));
        // Neither key exists, so the given default, null, comes back.
        assertNull(JsonUtils.getFirstString(reply, null, "x", "y"));
    }

    @Test
    public void keysAreLowercasedThroughNestedObjects() {
        JsonObject parsed = JsonUtils.lowercaseKeys(JsonParser.parseString("{\"Posts\":[{\"LikeItVotes\":3}]}").getAsJsonObject());
        // The object inside the Posts array is lowercased too, so "likeitvotes" finds 3.
        assertEquals(3, JsonUtils.getInt(parsed.getAsJsonArray("posts").get(0), "likeitvotes"));
    }
}
