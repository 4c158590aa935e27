/*
 * Pages the articles of one monitor from "TopNewsFeed/GetMonitorArticles", 20 per request. Each
 * request sends the inherited pageToken, the monitor id and fixed dir and showSame values. The
 * request is retried up to three times. MappingFunction, given this provider, then maps the
 * response to feed items on the computation scheduler.
 */
package app.feed;

import app.ui.MappingFunction;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import items.FeedItem;
import monitor.MonitorParams;

import java.util.List;
import io.reactivex.schedulers.Schedulers;

public class MonitorFeedProvider extends PagedFeed {

    /**
     * Read afresh on every fetch, so replacing it changes the monitor id of the next request.
     */
    public MonitorParams monitor;

    public MonitorFeedProvider(Service service, MonitorParams params) {
        super(service);
        this.monitor = params;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> fetchItems() {
        // pageToken is read at call time; a null token is sent as "".
        String token = pageToken;
        long monitorId = monitor.monitorId;
        ServiceRequest2 request = new ServiceRequest2(service, "TopNewsFeed/GetMonitorArticles");
        request.uriBuilder.appendQueryParameter("dir", "1");
        request.uriBuilder.appendQueryParameter("showSame", "true");
        String pageSize = String.valueOf(20);
        request.uriBuilder.appendQueryParameter("pageSize", pageSize == null ? "" : pageSize);
        String monitorParam = String.valueOf(monitorId);
        request.uriBuilder.appendQueryParameter("monitor", monitorParam == null ? "" : monitorParam);
        request.uriBuilder.appendQueryParameter("token", token == null ? "" : token);
        return request.execute()
                .retry(3L)
                .observeOn(Schedulers.computation())
                .flatMap((io.reactivex.functions.Function) new MappingFunction(this))
                .toObservable();
    }

    @Override
    public String getSourceName() {
        return "profile";
    }

    public String getMonitorName() {
        // A null monitor name yields the text "null", not null.
        return String.valueOf((String) monitor.monitorName);
    }
}
