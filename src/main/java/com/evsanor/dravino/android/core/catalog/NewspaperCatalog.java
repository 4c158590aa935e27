package com.evsanor.dravino.android.core.catalog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The newspapers whose issue info the app has read, by cid, so a feed row of a known newspaper
 * binds at once instead of asking the service again.
 */
public final class NewspaperCatalog {
    private final Map<String, NewspaperInfo> byCid = new ConcurrentHashMap<>();

    public NewspaperInfo findByCid(String cid) {
        return cid == null ? null : byCid.get(cid);
    }

    public void put(NewspaperInfo info) {
        if (info.cid != null) {
            byCid.put(info.cid, info);
        }
    }
}
