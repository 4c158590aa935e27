package items;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import data.UserListLoader;
import social.UserItem;

import comments.Comment;
import opinion.Opinion;

/**
 * The head of an opinion feed: the opinion, its tags, its featured comment (null when it has
 * none) and the whole response, whose leaders, followers and related opinions the row shows.
 */
public class OpinionItem extends FeedItem {

    public final Opinion opinion;
    public final JsonArray tags;
    public final Comment featuredComment;
    public final JsonObject details;
    /**
     * The leaders that came with the response (Leaders), the first of the paged leader list.
     */
    public final UserListLoader<UserItem> users;
    /**
     * The supporters that came with the response (RecentlyJoined), the first of the paged
     * supporter list.
     */
    public final UserListLoader<UserItem> supporters;

    public OpinionItem(Opinion opinion, JsonArray tags, Comment featuredComment, JsonObject details) {
        this.opinion = opinion;
        this.tags = tags;
        this.featuredComment = featuredComment;
        this.details = details;
        this.users = new UserListLoader<>(usersAt(details, "Leaders"));
        this.supporters = new UserListLoader<>(usersAt(details, "RecentlyJoined"));
    }

    private static List<UserItem> usersAt(JsonObject details, String key) {
        List<UserItem> users = new ArrayList<>();
        JsonElement array = details == null ? null : details.get(key);
        if (array != null && array.isJsonArray()) {
            for (JsonElement user : array.getAsJsonArray()) {
                if (user.isJsonObject()) {
                    users.add(new UserItem(user.getAsJsonObject()));
                }
            }
        }
        return users;
    }

    @Override
    public int getType() {
        return TYPE_OPINION;
    }
}
