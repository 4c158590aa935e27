/*
 * Receives a JSON result, reads its "issue" string and points the pages view at that issue with
 * the given page set preselected. The pages view is enabled only while the network is connected,
 * so it stays inactive offline.
 */
package com.evsanor.dravino.android.view;

import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;

import app.callback.JsonStrings;
import app.common.NetworkUtils;

import java.util.Set;

public class IssueLoadConsumer implements Consumer {
    public final CreatePageSetContextView view;
    public final Set pages;

    public IssueLoadConsumer(CreatePageSetContextView view, Set pages) {
        this.view = view;
        this.pages = pages;
    }

    @Override
    public void accept(Object o) throws Exception {
        JsonElement result = (JsonElement) o;
        CreatePageSetContextView view = this.view;
        Set pages = this.pages;

        String issue = JsonStrings.getString(result, "issue");
        view.pagesView.setSelectedPages(pages);
        view.pagesView.openLibraryItem(issue);

        view.pagesView.setEnabled(NetworkUtils.isNetworkConnected());
    }
}
