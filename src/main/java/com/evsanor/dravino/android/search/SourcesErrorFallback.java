/*
 * Error handler for server history: every throwable becomes an empty list, which lets
 * HistoryMerger fall back to local history.
 */
package com.evsanor.dravino.android.search;

import java.util.ArrayList;

public class SourcesErrorFallback implements io.reactivex.functions.Function {
    public SourcesErrorFallback(SearchAdapter searchAdapter) {
    }

    @Override
    public Object apply(Object throwable) throws Exception {
        return new ArrayList<>(0);
    }
}
