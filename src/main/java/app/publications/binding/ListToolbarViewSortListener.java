/*
 * Handles a popup menu selection on the publications list toolbar, choosing the action by kind: 0
 * sorts the shared filter by Title, 1 sorts it by Date, and any other value puts the toolbar in
 * list view mode. Each branch dismisses the toolbar's open filter popup, applies the change,
 * rebuilds the toolbar items from the filter, and only then calls the details listener. The
 * toolbar therefore shows the new state when the listener reacts. With no details listener set,
 * the change still applies locally.
 */
package app.publications.binding;

import android.view.View;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.localstore.LibraryViewMode;
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar;

import app.popup.PopupMenu;
import app.reading.view.ListPopup;
import kotlin.jvm.internal.Intrinsics;

public final class ListToolbarViewSortListener implements PopupMenu.OnItemSelectedListener {
    /**
     * Chosen when the listener is built and never changed; the clicked item's index and view are
     * ignored, so each menu item needs its own instance.
     */
    public final int kind;
    public final PublicationsListToolbar toolbar;
    public final NewspaperFilter filter;

    @Override
    public final void onItemSelected(View view, PopupMenu popupMenu, int index) {
        switch (kind) {
            case 0: {
                PublicationsListToolbar toolbar = this.toolbar;
                NewspaperFilter filter = this.filter;
                int defaultViewMode = PublicationsListToolbar.DEFAULT_VIEW_MODE;
                Intrinsics.checkNotNullParameter(toolbar, "this$0");
                Intrinsics.checkNotNullParameter(filter, "$filter");
                ListPopup filterState = toolbar.filterState;
                if (filterState != null) {
                    filterState.dismiss();
                }
                // Mutates the filter passed at construction, so every holder of that
                // NewspaperFilter sees the Title sort.
                filter.setSort(NewspaperFilter.SortType.Title);
                toolbar.buildToolbarItems(filter);
                PublicationsListToolbar.Listener detailsListener = toolbar.getDetailsListener();
                if (detailsListener != null) {
                    detailsListener.onSortSelected(filter);
                    return;
                }
                return;
            }
            case 1: {
                PublicationsListToolbar toolbar = this.toolbar;
                NewspaperFilter filter = this.filter;
                int defaultViewMode = PublicationsListToolbar.DEFAULT_VIEW_MODE;
                Intrinsics.checkNotNullParameter(toolbar, "this$0");
                Intrinsics.checkNotNullParameter(filter, "$filter");
                ListPopup filterState = toolbar.filterState;
                if (filterState != null) {
                    filterState.dismiss();
                }
                // Same steps as the Title branch but with Date sort; the listener again receives
                // the mutated filter.
                filter.setSort(NewspaperFilter.SortType.Date);
                toolbar.buildToolbarItems(filter);
                PublicationsListToolbar.Listener detailsListener = toolbar.getDetailsListener();
                if (detailsListener != null) {
                    detailsListener.onSortSelected(filter);
                    return;
                }
                return;
            }
            default: {
                PublicationsListToolbar toolbar = this.toolbar;
                NewspaperFilter filter = this.filter;
                int defaultViewMode = PublicationsListToolbar.DEFAULT_VIEW_MODE;
                Intrinsics.checkNotNullParameter(toolbar, "this$0");
                Intrinsics.checkNotNullParameter(filter, "$filter");
                ListPopup filterState = toolbar.filterState;
                if (filterState != null) {
                    filterState.dismiss();
                }
                // Any kind other than 0 or 1, for example 2, lands here. The mode is set on the
                // toolbar before the rebuild, and the filter's sort is left as it was.
                LibraryViewMode viewMode = LibraryViewMode.List;
                toolbar.viewMode = viewMode;
                toolbar.buildToolbarItems(filter);
                PublicationsListToolbar.Listener detailsListener = toolbar.getDetailsListener();
                if (detailsListener != null) {
                    detailsListener.onViewModeSelected(viewMode);
                    return;
                }
                return;
            }
        }
    }

    /**
     * The kind value is stored without checking, since any value other than 0 or 1 falls to the
     * list view branch.
     */
    public ListToolbarViewSortListener(PublicationsListToolbar publicationsListToolbar, NewspaperFilter newspaperFilter, int kind) {
        this.kind = kind;
        this.toolbar = publicationsListToolbar;
        this.filter = newspaperFilter;
    }
}
