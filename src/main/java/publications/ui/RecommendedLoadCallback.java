/*
 * Reads the controller's toolbar and list only when run, so the views in place at that moment are
 * used, and does nothing if either has been cleared in the meantime.
 */
package publications.ui;

import com.evsanor.dravino.android.publications.view.PublicationsListView;
import com.evsanor.dravino.android.publications.view.PublicationsToolbar;

/**
 * Posted once the toolbar is laid out: the list starts below the toolbar.
 */
public final class RecommendedLoadCallback implements Runnable {
    public final PublicationsListController controller;

    public RecommendedLoadCallback(PublicationsListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        PublicationsToolbar toolbar = controller.toolbar;
        PublicationsListView list = controller.publicationsList;
        if (toolbar != null && list != null) {
            // The height is read after layout; read before it, getHeight would return 0 and the
            // list would start under the toolbar.
            list.setTopOffset(toolbar.getHeight());
        }
    }
}
