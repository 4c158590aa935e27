/*
 * Callable that passes the url to the first VideoInfoResolver service that accepts it and returns
 * that service's network-fetched info. It throws when no service matches.
 */
package app.video;

import java.util.concurrent.Callable;

public class ResolveCallable implements Callable {

    public final String url;

    public ResolveCallable(String url) {
        this.url = url;
    }

    @Override
    public Object call() throws Exception {
        for (VideoService s : VideoInfoResolver.services) {
            if (s.matches(url)) {
                return s.fetchInfo(url);
            }
        }

        throw new RuntimeException("Service not matched");
    }
}
