/*
 * Clears the search view's focus whenever the results list scrolls vertically in either direction.
 * Purely horizontal scrolls (dy of 0) are ignored, and nothing happens while the controller has no
 * search view.
 */
package publications.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.view.SearchView;

import nn.Intrinsics;

public final class SearchHidingScrollListener extends RecyclerView.OnScrollListener {

    public final PublicationsSearchController controller;

    public SearchHidingScrollListener(PublicationsSearchController publicationsSearchController) {
        this.controller = publicationsSearchController;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.e(recyclerView, "recyclerView");
        if (dy != 0) {
            SearchView searchView = this.controller.searchView;
            if (searchView != null) {
                searchView.clearFocusIfNeeded();
            }
        }
    }
}
