/*
 * Merges server and on-device history for the zipped request in SearchAdapter.search. The server
 * list wins unless it is null or empty. The chosen list is written into the shared SearchResults,
 * and that same object is returned.
 */
package com.evsanor.dravino.android.search;

import java.util.List;

import searchcore.HistoryEntry;

public class HistoryMerger implements io.reactivex.functions.BiFunction {
    public final SearchAdapter.SearchResults results;

    /**
     * Only the results object is kept; the adapter argument is unused.
     */
    public HistoryMerger(SearchAdapter searchAdapter, SearchAdapter.SearchResults results) {
        this.results = results;
    }

    @Override
    public Object apply(Object serverResponseObject, Object localResponseObject) throws Exception {
        List<HistoryEntry> serverResponse = (List<HistoryEntry>) serverResponseObject;
        List<HistoryEntry> localResponse = (List<HistoryEntry>) localResponseObject;
        results.data.history = serverResponse;

        // If the server result is missing or empty, use the local results
        if (serverResponse == null || serverResponse.isEmpty()) {
            results.data.history = localResponse;
        }
        return results;
    }
}
