/*
 * Runs an article search in pages of 20, ordered by relevance, and turns each page into feed
 * items. fetchItems falls back to a TaskCallable when offline. Otherwise SearchPageMapper handles
 * each response, advancing offset and setting exhausted, and calls resolveArticles, which fetches
 * full articles for the page's RegionId values. reset clears both paging fields so the search
 * restarts.
 */
package app.feed;

import app.callback.TaskCallable;
import app.common.NetworkUtils;
import app.di3.AppComponent2;
import items.FeedItem;
import app.publication.tasks.ArticleSearchApi;
import app.tasks.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.SortOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import io.reactivex.internal.operators.observable.ObservableFromCallable;
import io.reactivex.schedulers.Schedulers;

public class SearchLoader extends ItemLoader {
    public final app.search.ArticleSearchQuery searchParams;
    public boolean exhausted;
    public int offset;

    public SearchLoader(Service service, app.search.ArticleSearchQuery searchParams) {
        super(service);
        this.searchParams = searchParams;
    }

    @Override
    public io.reactivex.Single<List<FeedItem>> resolveArticles(JsonArray items, HashMap<String, String> extraParams) {
        io.reactivex.Single observable;
        HashSet<String> ids = new HashSet<>();
        for (JsonElement element : items) {
            JsonObject jsonArticle = element.getAsJsonObject();
            // Items with a RegionId are rewritten to look like type 1 entries with that Id; items
            // without one are left out of the fetch.
            if (jsonArticle.get("RegionId") != null && !jsonArticle.get("RegionId").isJsonNull()) {
                String id = jsonArticle.get("RegionId").getAsString();
                jsonArticle.addProperty("Id", id);
                jsonArticle.addProperty("Type", 1);
                ids.add(id);
            }
        }


        observable = fetchArticlesByIds(ids, extraParams)
                .observeOn(Schedulers.computation())
                .map(new io.reactivex.functions.Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        JsonElement jsonResponse = (JsonElement) o;
                        // The mapped result is the response's Articles array, not the search
                        // items, so the search items' own fields do not reach the feed.
                        return JsonUtils.getJsonArray(jsonResponse, "Articles");
                    }
                });


        return toResultList(observable);
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> fetchItems() {
        if (!NetworkUtils.isNetworkConnected() || AppComponent2.current().getStorageManager().isOfflineMode()) {
            // Network loss and offline mode both take this path, so no search request is made.
            return new ObservableFromCallable<>(new TaskCallable(this));
        } else {
            // offset counts the non-empty pages received so far and is passed with a page size of
            // 20; retry(3) allows up to four attempts.
            return ArticleSearchApi.buildSearchArticles(searchParams, 20, offset, SortOrder.Relevance)
                    .retry(3L)
                    .observeOn(Schedulers.computation())
                    .flatMapObservable(new SearchPageMapper(this));
        }
    }

    @Override
    public HashMap<String, String> extraParams() {
        return new SearchParams(this);
    }

    @Override
    public String getSourceName() {
        return "search";
    }

    @Override
    public boolean isFinished() {
        return exhausted;
    }

    @Override
    public void reset() {
        exhausted = false;
        offset = 0;
    }

    public static class SearchParams extends HashMap<String, String> {
        public SearchParams(SearchLoader searchLoader) {
            put("socialInfoArticles", "");
            put("comment", "LatestByAll");
        }
    }
}
