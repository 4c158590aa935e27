/*
 * Maps bookmark responses for BookmarksLoader in two steps chosen by mode. Mode 0 reads a page
 * response: it records the paging token and marks the loader exhausted on an empty page. Otherwise
 * it resolves the page's articles and chains a mode 1 mapper on the result. Mode 1 filters the
 * resolved feed items according to the loader's hideAdItems flag.
 */
package app.feed;

import items.FeedItem;
import items.LoadMoreItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.observable.ObservableError;
import io.reactivex.internal.functions.Functions;

public final class ItemPageMapper implements io.reactivex.functions.Function {
    public final int mode;
    public final BookmarksLoader owner;

    public ItemPageMapper(BookmarksLoader owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object obj) {
        int i;
        BookmarksLoader bookmarksLoader;
        switch (this.mode) {
            case 0:
                bookmarksLoader = this.owner;
                JsonElement jsonElement = (JsonElement) obj;
                JsonObject response = jsonElement.getAsJsonObject();
                if (response.has("Items")) {
                    // A response with Items must also carry Meta; otherwise get returns null and
                    // getAsJsonObject throws.
                    JsonObject meta = response.get("Meta").getAsJsonObject();
                    // A missing or null LastToken leaves the previous token in place, so the next
                    // request repeats the same start token.
                    if (meta.has("LastToken") && !meta.get("LastToken").isJsonNull()) {
                        String lastToken = meta.get("LastToken").getAsString();
                        bookmarksLoader.lastToken = lastToken;
                    }
                    JsonElement itemsElement = response.get("Items");
                    if (itemsElement.isJsonArray()) {
                        JsonArray items = itemsElement.getAsJsonArray();
                        if (items.size() == 0) {
                            i = 1;
                        } else {
                            i = 0;
                        }
                        if (i != 0) {
                            // An empty page ends paging; the emitted list holds at most a
                            // LoadMoreItem, added when canLoadMore returns hasNextPage as true,
                            // which both constructors set.
                            bookmarksLoader.exhausted = true;
                            ArrayList result = new ArrayList();
                            if (bookmarksLoader.canLoadMore()) {
                                result.add(new LoadMoreItem());
                            }
                            return new ObservableJust(result);
                        }
                        return bookmarksLoader.resolveArticles(items, bookmarksLoader.extraParams()).map(new ItemPageMapper(bookmarksLoader, 1)).toObservable();
                    }
                }
                // A response without Items, or with Items that is not an array, becomes an
                // IOException error.
                return new ObservableError(Functions.justCallable(new IOException("Something went wrong")));
            default:
                bookmarksLoader = this.owner;
                List list = (List) obj;
                Collection filtered = new ArrayList();
                // Example: with hideAdItems true, items of types 1, 8 and 3 give a list with the
                // type 1 and type 3 items in their order.
                for (Object next : list) {
                    FeedItem feedItem = (FeedItem) next;
                    // Items of type 8 are dropped when ad items are hidden.
                    if (!(bookmarksLoader.hideAdItems && feedItem.getType() == 8)) {
                        filtered.add(next);
                    }
                }
                return (List) filtered;
        }
    }
}
