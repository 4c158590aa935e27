package com.newsstand.android.app.store;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

/**
 * The screen that holds the local store's pages: it opens a filter as a new page and hears which
 * page is shown.
 */
public interface LocalStoreNavigator {
    void openFilter(NewspaperFilter filter);

    void onPageSelected(int position);

    /** The store's pull-to-refresh has finished. */
    void onRefreshCompleted();

    /** Whether the personalization banner may be offered now. */
    boolean shouldShowPersonalization();

    void setPersonalizationVisible(boolean visible);
}
