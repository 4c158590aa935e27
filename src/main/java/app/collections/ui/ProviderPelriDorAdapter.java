/*
 * Builds a PelriDorAdapter after passing the provider and listener through requireParameter, and
 * leaves onItemsLoaded empty.
 */
package app.collections.ui;

import app.feed.ItemLoader;
import layout.ArticleLayoutManager;
import app.seltanix.ui.FlowListener;
import ep.odyssey.Odyssey;
import items.ViewItem;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import java.util.List;

public class ProviderPelriDorAdapter extends PelriDorAdapter {
    public ProviderPelriDorAdapter(
            ItemLoader provider,
            FlowListener listener,
            Odyssey odyssey, ArticleLayoutManager bookmarkTracker, ArticleHtmlController.ViewMode mode, boolean refresh,
            Runnable onDetach) {
        super(requireParameter(provider, "provider"), requireParameter(listener, "listener"), odyssey, bookmarkTracker, mode, refresh, onDetach);
    }

    // Checks a parameter before it is handed to the superclass constructor
    private static <T> T requireParameter(T value, String name) {
        // The value is returned unchanged so the call can sit in the super(...) argument list,
        // where no statement may run before the superclass constructor.
        nn.h_2.e(value, name);
        return value;
    }

    @Override
    public void onItemsLoaded(List<ViewItem> items) {
    }
}
