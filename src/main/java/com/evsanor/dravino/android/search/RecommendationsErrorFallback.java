/*
 * Error handler for the recommendations request: every throwable becomes an empty list, so the zip
 * with local suggestions still completes.
 */
package com.evsanor.dravino.android.search;

import java.util.ArrayList;

public class RecommendationsErrorFallback implements io.reactivex.functions.Function {
    public RecommendationsErrorFallback(SearchAdapter searchAdapter) {
    }

    @Override
    public Object apply(Object throwable) throws Exception {
        return new ArrayList<>(0);
    }
}
