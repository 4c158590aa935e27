/*
 * Error handler for the publications request: every throwable becomes an empty list, so the merged
 * search stream carries on.
 */
package com.evsanor.dravino.android.search;

import java.util.ArrayList;

public class PublicationsErrorFallback implements io.reactivex.functions.Function {
    public PublicationsErrorFallback(SearchAdapter searchAdapter) {
    }

    @Override
    public Object apply(Object throwable) throws Exception {
        return new ArrayList<>(0);
    }
}
