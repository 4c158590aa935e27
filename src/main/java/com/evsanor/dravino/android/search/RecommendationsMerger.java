/*
 * Merges server recommendations with local suggestions for the zipped request in SearchAdapter.
 * The server list is kept unless it is null or empty, and otherwise the local list is used. Either
 * way the result is written into the shared SearchResults, which is returned.
 */
package com.evsanor.dravino.android.search;

import com.evsanor.dravino.android.core.net.SearchApi;

import java.util.List;

public class RecommendationsMerger implements io.reactivex.functions.BiFunction {
    public final SearchAdapter.SearchResults results;

    /**
     * Only results is stored; the adapter argument is unused.
     */
    public RecommendationsMerger(SearchAdapter searchAdapter, SearchAdapter.SearchResults results) {
        this.results = results;
    }

    @Override
    public Object apply(Object o1, Object o2) throws Exception {
        List<SearchApi.Recommendation> serverResponse = (List<SearchApi.Recommendation>) o1;
        List<SearchApi.Recommendation> localResponse = (List<SearchApi.Recommendation>) o2;
        results.data.recommendations = serverResponse;
        if (serverResponse == null || serverResponse.isEmpty()) {
            results.data.recommendations = localResponse;
        }
        return results;
    }
}
