/*
 * A single mapper class serves three steps of the home feed load, which keeps the token
 * bookkeeping in one place. A fetched page updates the provider's first and last tokens for its
 * direction. It then builds items from the page's inline data, or it first fetches the articles
 * listed without data. A page with no entries gives a placeholder, with the hero section's ad
 * ahead of it for some section types. Loads going forward that come back empty or fail mark the
 * provider exhausted.
 */
package app.feed;

import app.article2.BlockParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;
import app.di3.AppComponent2;
import items.AdItem;
import items.FeedItem;
import items.PlaceholderItem;
import loaders.JsonArticlesCallable;
import logging.Logger2;
import app.books.FeedMapper;
import app.tasks.BackgroundTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.schedulers.Schedulers;

/**
 * Mapper shared by the home feed loads: kind 0 parses a feed page,
 * kind 1 handles a failed load, any other kind maps the offline cache.
 */
public final class HomeFeedLoader implements io.reactivex.functions.Function {

    public final HomeFeedProvider provider;
    /**
     * Picks the branch of apply: 0, 1 or any other value.
     */
    public final int kind;
    /**
     * 1 for forward loads started from lastToken, -1 for loads started from firstToken by
     * loadNextPage.
     */
    public final int direction;

    public HomeFeedLoader(HomeFeedProvider provider, int direction, int kind) {
        this.kind = kind;
        this.provider = provider;
        this.direction = direction;
    }

    @Override
    public Object apply(final Object o) {
        switch (kind) {
            case 0:
                // Once any page arrives, later network requests from this provider pass a null
                // publication id.
                provider.publicationId = null;
                JsonObject obj = ((JsonElement) o).getAsJsonObject();
                JsonObject meta = obj.getAsJsonObject("meta");

                // firstToken is taken on the first page or when paging toward the start. Example:
                // the first forward load sets both tokens, and later forward loads (direction 1)
                // move only lastToken.
                if ((provider.firstToken == null || direction == -1)
                        && meta.has("firstToken") && !meta.get("firstToken").isJsonNull()) {

                    provider.firstToken = meta.get("firstToken").getAsString();
                }

                if ((provider.lastToken == null || direction == 1)
                        && meta.has("lastToken") && !meta.get("lastToken").isJsonNull()) {
                    provider.lastToken = meta.get("lastToken").getAsString();
                    // The new last token is also handed to the books provider, whose
                    // "last_home_feed_token" preference loadFeed checks on a first load.
                    AppComponent2.current().getBooksProvider().setLastHomeFeedToken(provider.lastToken);
                }
                JsonArray array = obj.getAsJsonArray("items");
                if (array.size() > 0) {
                    // ids of article items that came without their data
                    HashSet<String> ids = new HashSet<>();
                    for (JsonElement item : array) {
                        JsonObject obj1 = item.getAsJsonObject();
                        String id = obj1.get("id").getAsString();
                        // Only type 1 entries are checked. Such an entry whose "data" is missing
                        // or JSON null needs its article fetched by id.
                        if (obj1.get("type").getAsInt() == 1) {
                            if (obj1.get("data") == null || obj1.get("data").isJsonNull()) {
                                ids.add(id);
                            }
                        }
                    }
                    io.reactivex.Single info;
                    // If every article came inline, items are built straight from the array.
                    // Otherwise the missing articles are fetched with the LatestByAllParams
                    // parameters, and FeedMapper combines them with the array.
                    if (ids.size() == 0) {
                        JsonArticlesCallable callable =
                                new JsonArticlesCallable(provider, array, direction);
                        info = new SingleFromCallable<>(callable);
                    } else {
                        info = provider.fetchArticlesByIds(ids, new LatestByAllParams(provider))
                                .observeOn(Schedulers.computation())
                                .map(new FeedMapper(provider, array, direction));
                    }
                    // Both paths end in the same FeedMapper step, with a new BlockParser for each
                    // page.
                    BlockParser parser = new BlockParser(5);
                    return info.map(new FeedMapper(provider, direction, parser)).toObservable();
                } else {
                    // Only an empty forward page marks the feed exhausted; an empty page toward
                    // the start leaves isFinished unaffected.
                    if (direction == 1) {
                        provider.exhausted = true;
                    }
                    List<FeedItem> spinner = new ArrayList<>();
                    HomeFeedSection section = provider.heroSection;
                    if (section != null) {
                        // A hero section of type 7, 6, 4 or 0 puts an AdItem before the
                        // placeholder. Any other type, or no hero section, gives just the
                        // placeholder.
                        switch (section.type) {
                            case 7:
                            case 6:
                            case 4:
                            case 0:
                                spinner.add(new AdItem(section));
                                break;
                        }
                    }
                    spinner.add(new PlaceholderItem());
                    return new ObservableJust<>(spinner);
                }
            // The input here is the error itself. A plain list is returned, which
            // ObservableOnErrorReturn in loadFromNetwork emits in place of the error.
            case 1:
                Throwable t = (Throwable) o;
                Logger2.error("HomeFeedProvider", t);
                if (direction == 1) {
                    provider.exhausted = true;
                }
                List<FeedItem> stub = new ArrayList<>();
                stub.add(new PlaceholderItem());
                return stub;
            // The cached element must be an object holding a "relatedStories" array. Items come
            // from FeedMapper, and RelatedArticlesMapper then attaches the related stories to
            // them.
            default:
                JsonElement element = (JsonElement) o;
                BackgroundTask task = new BackgroundTask(provider, element);
                io.reactivex.Single cached = new SingleFromCallable<>(task);
                JsonArray relatedStories = element.getAsJsonObject().get("relatedStories").getAsJsonArray();
                BlockParser blockParser = new BlockParser(5);
                return cached.map(new FeedMapper(provider, direction, blockParser))
                        .map(new RelatedArticlesMapper(provider, relatedStories))
                        .toObservable();
        }
    }

}
