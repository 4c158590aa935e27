package social;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A user of an opinion's leader or supporter list, as the server sends it: the name shown
 * (Nickname), the profile name that opens the user's profile (ProfileName) and the photo.
 */
public class UserItem {

    public final String nickname;
    public final String profileName;
    public final String photoUrl;

    public UserItem(JsonObject json) {
        this.nickname = string(json, "Nickname");
        this.profileName = string(json, "ProfileName");
        this.photoUrl = string(json, "PhotoUrl");
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }
}
