package app.article.model;

import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;
import com.google.gson.JsonObject;

import app.json.JsonUtils;

/**
 * A related article as the article JSON lists it: the related article's id, and the feed section
 * it is shown under.
 */
public final class ArticleBlock {
    public final String id;
    /**
     * The same id, under the name the related-articles mappers read.
     */
    public final String articleId;
    public HomeFeedSection section;

    public ArticleBlock(JsonObject json) {
        // The API writes "id", the older format "Id".
        id = JsonUtils.getFirstString(json, null, "id", "Id");
        articleId = id;
    }
}
