/*
 * Error handler for the cached-feed fallback that HomeFeedTokenHandler sets up. It drops the saved
 * token, both in the provider and through the books provider, then calls loadFeed again with the
 * token the load was first started with.
 */
package app.feed;

import app.di3.AppComponent2;

public final class HomeFeedRetry implements io.reactivex.functions.Function {

    public final HomeFeedProvider provider;
    public final int type;
    public final String token;
    public final boolean refresh;

    public HomeFeedRetry(final HomeFeedProvider provider, int type, String token, boolean refresh) {
        this.provider = provider;
        this.type = type;
        this.token = token;
        this.refresh = refresh;
    }

    @Override
    public Object apply(final Object o) {
        provider.lastToken = null;
        AppComponent2.current().getBooksProvider().setLastHomeFeedToken(null);
        return provider.loadFeed(type, token, refresh);
    }

}
