package com.evsanor.dravino.android.core.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.StorageHelper;
import articleview.ActionsConfig;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the contentRestrictions/issues reply for one issue into the article actions it allows, and
 * keeps the issue's restrictions in the "restrictions" cache (one file per issue id), where the
 * article screen looks first the next time. The reply holds the issue's object itself, an array
 * of them or an object keyed by issue id.
 */
public final class IssueRestrictionsRequest implements Function<JsonElement, ActionsConfig> {
    public final String issueId;
    public final MyLibraryItem item;
    public final Service service;

    public IssueRestrictionsRequest(String issueId, MyLibraryItem item, Service service) {
        this.issueId = issueId;
        this.item = item;
        this.service = service;
    }

    @Override
    public ActionsConfig apply(JsonElement reply) {
        JsonObject restrictions = select(reply);
        if (issueId != null && !issueId.isEmpty()) {
            File file = new File(StorageHelper.getNamedCacheDir("restrictions"), issueId);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(restrictions.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // Not cached: the next open asks the service again.
                file.delete();
            }
        }
        return ActionsConfig.fromJsonRestrictions(restrictions, item, service);
    }

    private JsonObject select(JsonElement reply) {
        if (reply.isJsonArray()) {
            return reply.getAsJsonArray().get(0).getAsJsonObject();
        }
        JsonObject object = reply.getAsJsonObject();
        if (issueId != null && object.has(issueId) && object.get(issueId).isJsonObject()) {
            return object.getAsJsonObject(issueId);
        }
        return object;
    }
}
