/*
 * Opens navigation targets for a page request, using the filter entry of the request parameters.
 * Mode 0 opens the configured view and adds the filter as a search_text extra only when that key
 * exists. Any other mode opens search with the filter value.
 */
package app.pelridor.js;

import android.content.Intent;

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import java.util.Map;
import java.util.Objects;

import app.di3.AppComponent2;

public final class FilterTask implements Runnable {
    public final int mode;
    public final ArticleHtmlController bridge;
    public final Map params;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ArticleHtmlController sectionEntry = this.bridge;
                Map _params = this.params;
                Objects.requireNonNull(sectionEntry);
                Intent intent = new Intent();
                // The filter value must be a String or null, because it is cast.
                if (_params.containsKey("filter"))
                    intent.putExtra("search_text", (String) _params.get("filter"));
                // Without a filter key the intent carries no extras.
                AppComponent2.current().getNavigator().openConfiguredViewWithIntent(sectionEntry.getRouter(), intent);
                return;
            }
            default: {
                ArticleHtmlController sectionEntry1 = this.bridge;
                Map _params = this.params;
                Objects.requireNonNull(sectionEntry1);
                // A missing filter key opens the search without a query.
                AppComponent2.current().getNavigator().openSearch(sectionEntry1.getRouter(), (String) _params.get("filter"));
                return;
            }
        }
    }

    public FilterTask(ArticleHtmlController bridge, Map params, int mode) {
        this.mode = mode;
        this.bridge = bridge;
        this.params = params;
    }
}
