/*
 * Handles a popup menu selection on the publications list toolbar, with the action chosen by kind:
 * 0 switches the shared filter's sort to Rate, and any other value switches the toolbar to grid
 * view mode. Both paths dismiss the toolbar's open filter popup, apply the change, rebuild the
 * toolbar items from the filter, and only then tell the details listener. The toolbar therefore
 * already shows the change when the listener runs, and with no listener the change still applies
 * locally.
 */
package app.publications.binding;

import android.view.View;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.localstore.LibraryViewMode;
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar;

import app.popup.PopupMenu;
import app.reading.view.ListPopup;
import kotlin.jvm.internal.Intrinsics;

public final class ListToolbarRateSortListener implements PopupMenu.OnItemSelectedListener {
    /**
     * Fixed at construction and the only input that selects the action; the menu item index passed
     * to onItemSelected is never read.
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
                // The open filter popup, if any, is dismissed first so it closes before the
                // toolbar items are rebuilt.
                ListPopup filterState = toolbar.filterState;
                if (filterState != null) {
                    filterState.dismiss();
                }
                // Sort is changed on the shared filter object itself, so the toolbar rebuild and
                // the listener both read the new Rate sort.
                filter.setSort(NewspaperFilter.SortType.Rate);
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
                // The view mode is stored on the toolbar before buildToolbarItems runs. The
                // listener receives the mode, not the filter, and the filter's sort is left as it
                // was.
                LibraryViewMode viewMode = LibraryViewMode.Grid;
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

    public ListToolbarRateSortListener(PublicationsListToolbar publicationsListToolbar, NewspaperFilter newspaperFilter, int kind) {
        this.kind = kind;
        this.toolbar = publicationsListToolbar;
        this.filter = newspaperFilter;
    }
}
