/*
 * Loads feed pages from the "v1/publications/feed/latest-news" endpoint, 18 items at a time,
 * sending the current paging token and a fixed articleFields value. The request is retried up to
 * three times. MappingFunction, given this provider, then turns the response into feed items on
 * the computation scheduler. reset clears the token and the loaded flag, so the next fetch sends
 * an empty token.
 */
package app.feed;

import app.ui.MappingFunction;
import io.reactivex.functions.Function;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import items.FeedItem;
import requests.RequestFactory;

import java.util.List;
import io.reactivex.schedulers.Schedulers;

public final class BookmarksFeedProvider extends ItemLoader {

    public boolean loaded;
    /**
     * Starts empty; a null token is also sent as "".
     */
    public String token = "";

    public final RequestFactory requestFactory = new RequestFactory(28);

    public BookmarksFeedProvider(Service service) {
        super(service);
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> fetchItems() {
        final Service mService = this.service;
        // Read once into a local, so the request uses the token as it was when fetchItems was
        // called.
        final String token = this.token;
        ServiceRequest2 serviceRequest2 = new ServiceRequest2(mService,
                "v1/publications/feed/" + "latest-news");
        serviceRequest2.uriBuilder.appendQueryParameter("token", token != null ? token : "");
        serviceRequest2.uriBuilder.appendQueryParameter("limit", "18");
        String articleFields = String.valueOf(3439);
        serviceRequest2.uriBuilder.appendQueryParameter("articleFields",
                articleFields != null ? articleFields : "");
        return serviceRequest2
                .execute()
                .retry(3L)
                .observeOn(Schedulers.computation())
                .flatMapObservable((Function) new MappingFunction(this));
    }

    @Override
    public String getSourceName() {
        return "bookmarks";
    }

    @Override
    public boolean isFinished() {
        return loaded;
    }

    @Override
    public void reset() {
        loaded = false;
        token = "";
    }
}
