package com.evsanor.dravino.android.core.net;

import app.dravino.dispatch.ServiceProvider;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

/**
 * Search requests that change the user's search data on the server.
 */
public final class SearchRequests {

    private SearchRequests() {
    }

    /**
     * Clears the search history the server keeps for the current service's user (the search
     * popup's "clear history" row; the popup then asks for its suggestions again). limit is the
     * popup's suggestion count, sent as the request's "limit".
     */
    public static io.reactivex.Completable search(int limit) {
        ServiceRequest2 request = new ServiceRequest2(ServiceProvider.current(), "search/history");
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
        return new CompletableFromSingle<>(request.delete());
    }
}
