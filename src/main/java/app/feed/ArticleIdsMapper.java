/*
 * Maps one page of the opinion article-id response into feed items for OpinionFeed and moves the
 * feed's paging position as a side effect. An empty ArticleIds array yields a single FeedEndItem
 * and sets startIndex to -1, which OpinionFeed.isFinished reads as the end. A non-empty array
 * advances startIndex and resolves the ids through the feed.
 */
package app.feed;

import io.reactivex.Single;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;
import items.FeedEndItem;
import items.FeedItem;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArticleIdsMapper implements Function<JsonElement, Single<List<FeedItem>>> {
    public final OpinionFeed feed;

    public ArticleIdsMapper(OpinionFeed feed) {
        this.feed = feed;
    }

    @Override
    public Single<List<FeedItem>> apply(JsonElement response) throws Exception {
        JsonObject mainObject = response.getAsJsonObject();
        if (mainObject.has("ArticleIds")) {
            JsonElement idsField = mainObject.get("ArticleIds");
            if (idsField.isJsonArray()) {
                JsonArray ids = idsField.getAsJsonArray();
                if (ids.size() == 0) {
                    List<FeedItem> items = new ArrayList<>();
                    items.add(new FeedEndItem());
                    // -1 is the end marker that OpinionFeed.isFinished checks; OpinionFeed.reset
                    // puts it back to 0.
                    feed.startIndex = -1L;
                    return Single.just(items);
                } else {
                    // Advances by the number of ids received; for example, startIndex 20 plus 20
                    // ids gives 40 for the next request.
                    feed.startIndex += ids.size();
                    return feed.resolveArticles(ids, new OpinionFeed.OpinionParams(feed));
                }
            }
        }
        // Reached when ArticleIds is missing or is not an array.
        return Single.error(new IOException("Something went wrong"));
    }
}
