/*
 * Decides how a first load continues after the token saved from an earlier session has been tried.
 * A JsonNull result means starting over: both cache files are deleted, an empty token is stored,
 * items and articles are cleared, and the feed loads from the network with an empty token. Any
 * other result restores the saved token as lastToken and serves the cached feed, and HomeFeedRetry
 * takes over if that fails.
 */
package app.feed;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import app.di3.AppComponent2;
import io.reactivex.internal.operators.observable.ObservableOnErrorNext;

public final class HomeFeedTokenHandler implements io.reactivex.functions.Function {

    public final HomeFeedProvider provider;
    public final int type;
    public final boolean refresh;
    public final String token;
    /**
     * The token loadFeed was first called with; HomeFeedRetry reuses it.
     */
    public final String cursor;

    public HomeFeedTokenHandler(HomeFeedProvider provider, int type, boolean refresh, String token, String cursor) {
        this.provider = provider;
        this.type = type;
        this.refresh = refresh;
        this.token = token;
        this.cursor = cursor;
    }

    @Override public Object apply(final Object o) {
        JsonElement element = (JsonElement) o;
        if (element == JsonNull.INSTANCE) {
            AppComponent2.current().appContext.deleteFile("homefeed_cache");
            AppComponent2.current().appContext.deleteFile("related_stories_cache");
            AppComponent2.current().getBooksProvider().setLastHomeFeedToken("");
            provider.items.clear();
            provider.articles.clear();
            return provider.loadFromNetwork(type, "", refresh);

        } else { // fallback
            provider.lastToken = token;
            io.reactivex.Observable fallback = provider.loadFallback(type);
            // on error, load again with the stored token dropped
            HomeFeedRetry retry = new HomeFeedRetry(provider, type, cursor, refresh);
            return new ObservableOnErrorNext<>(fallback, retry, false);
        }
    }

}
