package publications.ui;

import app.search.HubFilterSource;

/**
 * Observers of the filtered list's view model. Kind 0 follows the filter data and rebinds the
 * toolbar; kind 1 follows the search result, which renders the list in the current mode and
 * rebinds the toolbar from the result's facets.
 */
public final class FeaturedLoadCallback implements androidx.lifecycle.Observer<Object> {
    public final PublicationsListController controller;
    public final int kind;

    public FeaturedLoadCallback(PublicationsListController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 0) {
            HubFilterSource.FilterData data = (HubFilterSource.FilterData) value;
            DraviNoController.updateToolbar$default(controller, data == null ? null : data.topLevelFilters, false, 2, null);
            return;
        }
        controller.setMode(controller.viewMode);
        DraviNoController.updateToolbar$default(controller, null, false, 2, null);
    }
}
