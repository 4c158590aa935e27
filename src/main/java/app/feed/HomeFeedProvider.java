/*
 * Home feed provider that pages in both directions by token. fetchItems loads forward from
 * lastToken and loadNextPage loads toward the start from firstToken, both through loadFeed.
 * loadFeed serves the offline cache when there is no network, and on a first load it tries the
 * token saved from an earlier session. Otherwise it takes the network path, where HomeFeedLoader
 * maps the pages and turns errors into a placeholder. notifyProgress merges the arrays it is given
 * into cache files, one for each type, and reset clears the tokens, the sections and the exhausted
 * flag.
 */
package app.feed;

import android.content.Context;

import app.publication.tasks.HomeFeedApi;
import app.bookdetails.CatalogStep;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;
import app.di3.AppComponent2;
import app.di3.AppComponentImpl2;
import app.dravino.dispatch.ServiceProvider;
import fallback.FallbackCallable;
import files.FileUtils;
import functions.JsonNullOnError;
import items.FeedItem;
import layout.ArticleLayoutManager;
import app.common.NetworkUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.observable.ObservableOnErrorReturn;
import io.reactivex.schedulers.Schedulers;

public class HomeFeedProvider extends BaseHomeFeedProvider {

    public String firstToken;
    public String lastToken;
    public String publicationId;
    public HomeFeedSection latestSection;
    public HomeFeedSection heroSection;
    public HomeFeedSection topSection;
    public ArticleLayoutManager layoutManager;

    /**
     * Set by HomeFeedLoader when a forward page is empty or a forward load fails; cleared only by
     * reset.
     */
    public boolean exhausted;
    public boolean offline;

    public HomeFeedProvider(String sourceId) {
        super(ServiceProvider.getService());
        this.publicationId = sourceId;
        this.layoutManager = ((AppComponentImpl2) AppComponent2.current().graph)
                .preferencesProvider
                .get();
    }

    public final io.reactivex.Observable<List<FeedItem>> loadFromNetwork(int whence, String token, boolean refresh) {
        // whence is both the request direction and the loader's direction; pages are requested 20
        // at a time and retried three times.
        io.reactivex.Observable primary = HomeFeedApi.fetchHomeFeed(whence, token, publicationId, 20, refresh)
                .retry(3L)
                .observeOn(Schedulers.computation())
                .flatMapObservable(new HomeFeedLoader(this, whence, 0));

        HomeFeedLoader fallback = new HomeFeedLoader(this, whence, 1);

        // If the primary stream still fails after its retries, the kind 1 loader maps the error to
        // a placeholder list, which is emitted before the stream completes normally.
        return new ObservableOnErrorReturn<>(primary, fallback);
    }

    public final io.reactivex.Observable<List<FeedItem>> loadFallback(int whence) {
        // The cached element from FallbackCallable goes to the loader's default branch, which
        // rebuilds items and related stories from it.
        return new SingleFromCallable<>(FallbackCallable.INSTANCE)
                .observeOn(Schedulers.computation())
                .flatMapObservable(new HomeFeedLoader(this, whence, 2));
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> fetchItems() {
        return loadFeed(1, lastToken, false);
    }

    @Override
    public HashMap<String, String> extraParams() {
        HashMap<String, String> map = new LatestByAllParams(this);
        return map;
    }

    @Override
    public String getSourceName() {
        return "topnews";
    }

    @Override
    public boolean isFinished() {
        // Example: with no connection and offline set, it returns true; with a connection, only
        // exhausted counts.
        return (!NetworkUtils.isNetworkConnected() && offline) || exhausted;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> resolveRegions(List<FeedItem> list) {
        // The base class's result is passed on through CatalogStep, which is given this provider
        // and the original list.
        return super.resolveRegions(list)
                .flatMap(new CatalogStep(this, list));
    }


    @Override
    public void notifyProgress(JsonArray array, int whence, int type) {
        try {
            // Cache write failures are only printed, so the load that reported progress is not
            // affected.
            writeCache(array, whence, type);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        exhausted = false;
        firstToken = lastToken = null;
        latestSection = heroSection = topSection = null;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadNextPage() {
        return loadFeed(-1, firstToken, false);
    }

    /**
     * Type 0 writes the home feed cache and any other type writes the related stories cache. With
     * cached [a, b] and new [c], whence 1 stores [a, b, c] and any other whence stores [c, a, b].
     */
    public void writeCache(JsonArray array, final int whence, final int type) throws IOException {
        String filename;
        if (type == 0) {
            filename = "homefeed_cache";
        } else {
            filename = "related_stories_cache";
        }
        FileInputStream inputStream = null;
        try {
            // If the file cannot be opened, for example on first use, the stream stays null and
            // only the new array is written.
            inputStream =
                    AppComponent2.current().appContext.openFileInput(filename);
        } catch (Exception e) {
        }
        JsonArray array1 = new JsonArray();
        if (inputStream != null) {
            StringBuilder builder = FileUtils.readToBuilder(inputStream);
            // The existing file must hold a JSON array.
            JsonElement cachedElement = new JsonParser().parse(builder.toString());
            JsonArray cached = cachedElement.getAsJsonArray();
            if (whence == 1) {
                cached.addAll(array);
                array1.addAll(cached);
            } else {
                array1 = new JsonArray();
                array1.addAll(array);
                array1.addAll(cached);
            }
        } else {
            array1.addAll(array);
        }
        // MODE_PRIVATE replaces the file with the merged array.
        FileOutputStream writer = AppComponent2.current().appContext.openFileOutput(filename, Context.MODE_PRIVATE);
        try {
            writer.write(array1.toString().getBytes());
        } finally {
            writer.close();
        }
    }

    public io.reactivex.Observable<List<FeedItem>> loadFeed(int whence, String token, boolean refresh) {
        // Without a connection the cache is served, whatever the token.
        if (!NetworkUtils.isNetworkConnected()) {
            return loadFallback(whence);
        }
        if (items.isEmpty()) {
            // first load: check the token stored from the previous session
            String lastToken = AppComponent2.current().getBooksProvider().preferences
                    .getString("last_home_feed_token", null);
            // The saved token is tried with a page size of 0. Request errors are mapped by
            // JsonNullOnError, and HomeFeedTokenHandler treats a JsonNull result as the signal to
            // start over.
            if (lastToken != null) {
                return HomeFeedApi.fetchHomeFeed(whence, lastToken, publicationId, 0, refresh)
                        .observeOn(Schedulers.computation())
                        .onErrorReturn(JsonNullOnError.INSTANCE)
                        .flatMapObservable(new HomeFeedTokenHandler(this, whence, refresh, lastToken, token));
            }
        }
        return loadFromNetwork(whence, token, refresh);
    }
}
