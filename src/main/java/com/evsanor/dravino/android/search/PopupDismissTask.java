/*
 * An RxJava action that asks the search view to refresh its suggestions with true, but only while
 * search is active and the query field's suggestion popup is showing.
 */
package com.evsanor.dravino.android.search;

public class PopupDismissTask implements io.reactivex.functions.Action {
    public final ClearHistoryItem item;

    public PopupDismissTask(ClearHistoryItem clearHistoryItem) {
        this.item = clearHistoryItem;
    }

    @Override
    public void run() throws Exception {
        // Only touches the suggestion popup while it is showing
        if (item.adapter.searchView.isSearchActive()) {
            if (item.adapter.searchView.queryView.isPopupShowing())
                item.adapter.searchView.updateSuggestions(true);
        }
    }
}
