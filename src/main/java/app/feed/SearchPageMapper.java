/*
 * Handles one search response for SearchLoader. A non-empty page resolves its articles, an empty
 * one ends paging with a marker item, and a response without Items becomes an error.
 */
package app.feed;

import items.FeedItem;
import items.LoadMoreItem;
import items.NoResultsItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.observable.ObservableError;
import io.reactivex.internal.functions.Functions;

public class SearchPageMapper implements io.reactivex.functions.Function {

    public final SearchLoader searchLoader;

    public SearchPageMapper(SearchLoader searchLoader) {
        this.searchLoader = searchLoader;
    }

    @Override
    public Object apply(Object o) throws Exception {
        io.reactivex.Observable observable;

        JsonElement jsonElement = (JsonElement) o;
        JsonObject response = jsonElement.getAsJsonObject();
        if (response.has("Items")) {
            JsonElement itemsJson = response.get("Items");
            if (itemsJson.isJsonArray() && itemsJson.getAsJsonArray().size() > 0) {
                // offset is advanced before the articles are resolved, so it counts the page even
                // when that lookup fails.
                searchLoader.offset++;
                JsonArray items = itemsJson.getAsJsonArray();
                observable = searchLoader.resolveArticles(items, new SearchLoader.SearchParams(searchLoader)).toObservable();
                return observable;
            } else {
                // An Items value that is not an array is treated like an empty page.
                searchLoader.exhausted = true;
                List<FeedItem> list = new ArrayList<>();
                // Example: an empty first response gives a NoResultsItem; an empty response after
                // two pages finds offset 2 and gives a LoadMoreItem.
                if (searchLoader.offset == 0) {
                    list.add(new NoResultsItem());
                } else {
                    list.add(new LoadMoreItem());
                }
                observable = new ObservableJust<>(list);
                return observable;
            }
        } else {
            return new ObservableError<>(Functions.justCallable(new IOException("Something went wrong")));
        }
    }
}
