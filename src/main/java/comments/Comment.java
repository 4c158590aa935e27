package comments;

import com.evsanor.dravino.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;

import app.json.JsonUtils;
import app.offline.action.PostCommentAction;
import opinion.Opinion;
import users.UserKey;

/**
 * A comment (a post) of an article's thread, with its replies. A comment still waiting in the
 * offline queue has no server id and is known by its actionId.
 */
public class Comment implements Serializable {

    public String id;
    public String key;
    public Long actionId;
    public String text;
    public String userName;
    public long authorId;
    public Long postedAt;
    /** The current user's vote: 1 up, -1 down, 0 none. */
    public int vote;
    public int likeVotes;
    public int hateVotes;
    public Opinion opinion;
    public Opinion profile;
    public Opinion channel;
    public UserKey userKey;
    public ArrayList<Attachment> attachments;
    public Comment parent;
    public ArrayList<Comment> replies = new ArrayList<>();

    public Comment() {
    }

    /**
     * Reads a post as the server sends it (an item of "Posts", or an opinion's "FeaturedComment").
     */
    public Comment(JsonObject json) {
        // Keys are matched in lower case, as Opinion does.
        JsonObject jsonObject = new JsonParser().parse(json.toString()).getAsJsonObject();
        JsonUtils.lowercaseKeys(jsonObject);

        id = JsonUtils.getFirstString(jsonObject, null, "postid", "id");
        key = JsonUtils.getStringOr(jsonObject, "commentkey", id);
        text = JsonUtils.getString(jsonObject, "text");
        userName = JsonUtils.getString(jsonObject, "username");
        // the commenter's social profile id, as a user's "userKey" is (UserInfo)
        String profileKey = JsonUtils.getStringOr(jsonObject, "userkey", null);
        userKey = profileKey == null ? null : new UserKey(userName, profileKey);
        authorId = JsonUtils.getLong(jsonObject, "authorid");
        postedAt = JsonUtils.getLong(jsonObject, "posteddate");
        vote = JsonUtils.getIntOr(jsonObject, "vote", 0);
        likeVotes = JsonUtils.getIntOr(jsonObject, "likeitvotes", 0);
        hateVotes = JsonUtils.getIntOr(jsonObject, "hateitvotes", 0);
        opinion = readOpinion(jsonObject, "opinion");
        profile = readOpinion(jsonObject, "profile");
        channel = readOpinion(jsonObject, "channel");
        JsonArray posts = JsonUtils.getArray(jsonObject, "replies");
        if (posts != null) {
            for (JsonElement post : posts) {
                addReply(new Comment(post.getAsJsonObject()));
            }
        }
    }

    private static Opinion readOpinion(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && element.isJsonObject() ? new Opinion(element.getAsJsonObject()) : null;
    }

    /**
     * The comment a queued post will become, shown in the thread before it is sent.
     */
    public static Comment fromAction(Service service, PostCommentAction action) {
        Comment comment = new Comment();
        comment.actionId = action.actionId;
        comment.text = action.getText();
        comment.postedAt = Long.valueOf(-1);
        String opinionId = JsonUtils.getStringOr(action.data, "opinion_id", null);
        if (opinionId != null) {
            Opinion opinion = new Opinion();
            opinion.opinionId = Long.parseLong(opinionId);
            opinion.text = JsonUtils.getString(action.data, "opinion_text");
            comment.opinion = opinion;
        }
        return comment;
    }

    public void addReply(Comment reply) {
        reply.parent = this;
        replies.add(reply);
    }

    public String getUserName() {
        return userName;
    }
}
