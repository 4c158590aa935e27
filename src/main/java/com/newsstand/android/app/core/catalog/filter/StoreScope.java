package com.newsstand.android.app.core.catalog.filter;

/**
 * Where a store listing's titles come from: Local is the catalog stored on the device.
 */
public enum StoreScope {
    Local
}
