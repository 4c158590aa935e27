/*
 * Holds one opinion with its text, web name and follower counts, read from a JSON object by
 * lowercase keys after its keys have been passed through lowercaseKeys.
 */
package opinion;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

import app.json.JsonUtils;

public class Opinion implements Serializable {

    public long opinionId;
    public String text;
    public String webName;
    public int numberOfFollowers;
    public int numberOfVisibleFollowers;
    public boolean followedByCurrentUser;

    public Opinion() {
    }

    public Opinion(JsonObject json) {
        // Serializing to text and parsing it again builds a separate tree, so the key rewriting
        // below works on that copy and not on the caller's object.
        JsonElement element = new JsonParser().parse(json.toString());
        final JsonObject jsonObject = element.getAsJsonObject();
        JsonUtils.lowercaseKeys(jsonObject);

        opinionId = JsonUtils.getLong(jsonObject, "opinionid");
        text = JsonUtils.getString(jsonObject, "text");
        webName = JsonUtils.getString(jsonObject, "webname");
        numberOfFollowers = JsonUtils.getInt(jsonObject, "numberoffollowers");
        numberOfVisibleFollowers = JsonUtils.getInt(jsonObject, "numberofvisiblefollowers");
        followedByCurrentUser = JsonUtils.getBoolean(jsonObject, "followedbycurrentuser");

    }
}
