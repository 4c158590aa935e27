/*
 * Mapping functions for CategoryFeed, chosen by mode. In mode 0 a JSON null or an empty items
 * array marks the feed exhausted. An empty array adds one FeedEndItem unless the held list already
 * ends with one. A non-empty array advances offset and resolves the articles, and a response
 * without an items array fails with an IOException. Any other mode sets the feed's section on each
 * article item and passes the list on.
 */
package app.feed;

import io.reactivex.Single;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;
import items.ArticleItem;
import items.FeedEndItem;
import items.FeedItem;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import nm.SingleJust;

public final class CategoryFeedMapper implements Function {
    /**
     * 0 selects the response mapping; any other value selects the section tagging.
     */
    public final int mode;
    public final CategoryFeed owner;

    @Override
    public final Object apply(Object o) {
        switch (mode) {
            case 0:
                {
                    // turns a page of the category feed into feed items
                    CategoryFeed feed = owner;
                    JsonElement response = (JsonElement) o;
                    Single<List<FeedItem>> result;
                    if (response.isJsonNull()) {
                        feed.exhausted = true;
                        List<FeedItem> items = new ArrayList<>();
                        result = new SingleJust<>(items);
                    } else {
                        JsonObject mainObject = response.getAsJsonObject();
                        if (mainObject.has("items") && mainObject.get("items").isJsonArray()) {
                            JsonArray articles = mainObject.get("items").getAsJsonArray();
                            if (articles.size() == 0) {
                                feed.exhausted = true;
                                List<FeedItem> items = new ArrayList<>();
                                List<FeedItem> loaded = feed.items;
                                // Prevents a second end marker; for example, a held list that
                                // already ends in FeedEndItem gets an empty list for an empty
                                // page.
                                if (loaded.isEmpty() || !(loaded.get(loaded.size() - 1) instanceof FeedEndItem)) {
                                    items.add(new FeedEndItem());
                                }
                                result = new SingleJust<>(items);
                            } else {
                                int offset = feed.offset;
                                // Offset grows by the count received; for example, 40 plus a page
                                // of 20 gives 60.
                                feed.offset = articles.size() + offset;
                                result = feed.resolveArticles(articles, new HashMap<>());
                            }
                        } else {
                            feed.exhausted = true;
                            IOException error = new IOException("Something went wrong");
                            result = Single.error(error);
                        }
                    }
                    return result;
                }
            default:
                {
                    // attaches the section to each article item
                    CategoryFeed feed = owner;
                    List<FeedItem> items = (List<FeedItem>) o;
                    if (feed.section != null) {
                        for (FeedItem item : items) {
                            // Only items whose getType() is 2 are cast to ArticleItem and tagged.
                            if (item.getType() == 2) {
                                ArticleItem articleItem = (ArticleItem) item;
                                articleItem.article.setFeedSection(feed.section);
                            }
                        }
                    }
                    return Single.just(items);
                }
        }
    }

    public CategoryFeedMapper(CategoryFeed owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
