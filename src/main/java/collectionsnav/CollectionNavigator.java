package collectionsnav;

import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import app.common.ServiceRegistry;
import app.di3.AppComponent2;
import collections.CollectionView;

/**
 * Opens a collection, known by its id, on the router of the view it was picked in. The catalog
 * the id comes from is handed in but not needed to open it.
 */
public final class CollectionNavigator {

    private CollectionNavigator() {
    }

    public static void open(ServiceRegistry catalog, CollectionView view, Long collectionId) {
        final Collection collection = new Collection();
        collection.collectionId = collectionId;
        AppComponent2.current().getUserSettings().openCollection(view.getRouter(),
                String.valueOf(collectionId), collection, null);
    }
}
