package items;

import com.google.gson.JsonObject;

/**
 * A data block of a feed (type 18 on the server), such as a bookmarked page set; data is the
 * block's own "data" object and id the block's id ("" when it has none).
 */
public class ArticleFlowItem extends FeedItem {

    public final String token;
    public final JsonObject data;
    public final String id;

    public ArticleFlowItem(String token, JsonObject data, String id) {
        this.token = token;
        this.data = data;
        this.id = id;
    }

    @Override
    public int getType() {
        return TYPE_PAGE_SET;
    }
}
