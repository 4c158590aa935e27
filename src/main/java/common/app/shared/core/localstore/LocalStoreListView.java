package common.app.shared.core.localstore;

import com.evsanor.dravino.android.localstore.FilterPanelController;
import com.newsstand.android.app.store.LocalStoreState;

/**
 * A page of the local store as the store's screen drives it: shown and hidden, reloaded,
 * refreshed by pull, and released when it goes.
 */
public interface LocalStoreListView {
    LocalStoreState getState();

    /** Loads the page's lists again. */
    void reload();

    /** Another name for reload, for the screen's refresh. */
    default void refresh() {
        reload();
    }

    void onHidden();

    void onShown();

    void onResume();

    void onClose();

    /** Lets go of subscriptions and adapters; the page is not used afterwards. */
    void release();

    FilterPanelController getFilterPanelController();

    boolean isRoot();

    void notifyDataChanged();

    void setupToolbar();

    void setVisibility(int visibility);

    void onVisibilityChanged(boolean visible);

    String getTitle();

    void refreshHotSpot();

    void startRefresh();

    void resetScroll();
}
