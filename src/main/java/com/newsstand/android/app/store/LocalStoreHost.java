package com.newsstand.android.app.store;

/**
 * A page of the local store as its adapters and its screen see it.
 */
public interface LocalStoreHost {
    /** Points the page's services at the registry's current ones; false when one is gone. */
    boolean refreshServices();

    LocalStoreState getState();

    void onPageChanged(int position);
}
