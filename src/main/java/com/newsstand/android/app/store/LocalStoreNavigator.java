package com.newsstand.android.app.store;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

/**
 * The screen that holds the local store's pages: it opens a filter as a new page and hears which
 * page is shown.
 */
public interface LocalStoreNavigator {
    void openFilter(NewspaperFilter filter);

    void onPageSelected(int position);
}
