package items;

import com.google.gson.JsonObject;

import app.issues.IssueSummary;

/**
 * A data block of a feed (type 18 on the server), such as a bookmarked page set; data is the
 * block's own "data" object and id the block's id ("" when it has none).
 */
public class ArticleFlowItem extends FeedItem {

    public final String token;
    public final JsonObject data;
    public final String id;
    /**
     * The block's data read as a page set (empty when the block holds no pages).
     */
    public final IssueSummary pageSet;

    public ArticleFlowItem(String token, JsonObject data, String id) {
        this.token = token;
        this.data = data;
        this.id = id;
        this.pageSet = IssueSummary.fromJson(data);
    }

    @Override
    public int getType() {
        return TYPE_PAGE_SET;
    }
}
