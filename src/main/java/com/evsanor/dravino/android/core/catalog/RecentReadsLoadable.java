package com.evsanor.dravino.android.core.catalog;

import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import api.ApiResponse;
import app.callback.TaskCallable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Asks the service for the latest issue of its publications ("get-latest-issues"; for the items
 * given only, when there are any). The reply's "cids" element holds one child per publication,
 * read as TaskCallable kind 8 reads it (date, activated, versions, preview size); the publications
 * read come back as the response's items, for CatalogUpdater.saveIssues.
 */
public class RecentReadsLoadable implements Callable<ApiResponse> {
    public final List<CatalogItem> items;
    public final Service service;

    public RecentReadsLoadable(List<CatalogItem> items, Service service) {
        this.items = items;
        this.service = service;
    }

    @Override
    public ApiResponse call() throws Exception {
        ServiceRequest request = new ServiceRequest("get-latest-issues", false, true);
        if (items != null && !items.isEmpty()) {
            List<String> cids = new ArrayList<>(items.size());
            for (CatalogItem item : items) {
                cids.add(item.cid);
            }
            request.extraXml = "<CIDs>" + TextUtils.join(",", cids) + "</CIDs>";
        }
        request.send(service);
        return new ApiResponse((List<?>) new TaskCallable(request.responseNode).call());
    }
}
