/*
 * Maps each object entry of the reply's items array to a CatalogItem with its cid, title and free
 * flag, plus the latest issue's date when that date parses. A reply with no items array gives an
 * empty list.
 */
package com.evsanor.dravino.android.core.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.catalog.CatalogItem;

import app.json.JsonUtils;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The publications of a catalog/publications reply ({"items": [{cid, name, isFree, latestIssue:
 * {issueDate}}]}, as publications/remote/PublicationRepository reads it) as catalog items, for
 * the search popup's sources. Entries without a cid are skipped.
 */
public final class ResponseMapper implements Function<JsonElement, List<CatalogItem>> {

    @Override
    public List<CatalogItem> apply(JsonElement json) {
        List<CatalogItem> items = new ArrayList<>();
        JsonArray array = JsonUtils.getArray(json, "items");
        if (array == null) {
            return items;
        }
        // The trailing Z is matched as literal text, not as a zone, so the format is set to UTC;
        // without that, the device's zone would shift the parsed instant. A new format is made on
        // each call, so no SimpleDateFormat is shared across threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (JsonElement element : array) {
            // Entries that are not objects, such as plain strings, are skipped.
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject publication = element.getAsJsonObject();
            String cid = JsonUtils.getStringOr(publication, "cid", null);
            if (cid == null) {
                continue;
            }
            CatalogItem item = new CatalogItem();
            item.cid = cid;
            item.title = JsonUtils.getStringOr(publication, "name", null);
            // A missing isFree reads as not free.
            item.free = JsonUtils.getBooleanOr(publication, "isFree", false);
            // Without a latest issue date, item.issueDate stays unset.
            String issueDate = JsonUtils.getStringOr(publication, "latestIssue.issueDate", null);
            if (issueDate != null) {
                try {
                    item.issueDate = dateFormat.parse(issueDate);
                } catch (ParseException e) {
                    // An unreadable date leaves the item without one.
                }
            }
            items.add(item);
        }
        return items;
    }
}
