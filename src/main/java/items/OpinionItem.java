package items;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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

    public OpinionItem(Opinion opinion, JsonArray tags, Comment featuredComment, JsonObject details) {
        this.opinion = opinion;
        this.tags = tags;
        this.featuredComment = featuredComment;
        this.details = details;
    }

    @Override
    public int getType() {
        return TYPE_OPINION;
    }
}
