package core.app.main.base.library;

import app.client.core.common.data.images.LibraryItemModel;

/**
 * A cell of My Library's issue list.
 */
public interface LibraryItemView {
    /**
     * Shows the issue at the cover size given; the source tells whether the screen is in edit
     * mode, the filter whether the page shows search results.
     */
    void bindLibraryItem(int width, int height, LibraryItemModel item, LibraryDataSource source, ListFilter filter);
}
