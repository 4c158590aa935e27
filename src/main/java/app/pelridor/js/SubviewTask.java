/*
 * Handles page requests for subviews and search, chosen by mode. Mode 0 passes the request to the
 * listener of the article view root. Any other mode opens search on the controller's router with
 * the trendTextFilter parameter.
 */
package app.pelridor.js;

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import java.util.Map;
import java.util.Objects;

import app.di3.AppComponent2;
import app.navigation.Navigator2;

public final class SubviewTask implements Runnable {
    public final int mode;
    public final ArticleHtmlController bridge;
    public final Map params;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ArticleHtmlController sectionEntry1 = this.bridge;
                Map _params = this.params;
                // Mode 0 needs the controller's article view to be an ArticleHtmlWebViewRoot,
                // since it is cast.
                ArticleHtmlController.ArticleView articleView = sectionEntry1.articleView;
                // Only the exact value publications picks the publications request; any other
                // value, or a missing key, asks for the generic subview.
                boolean publications = "publications".equals(_params.get("subview"));
                ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener listener = ((ArticleHtmlWebViewRoot) articleView).listener;
                // With no listener set, the request is dropped.
                if (listener != null) {
                    if (publications)
                        listener.onPublicationsRequested();
                    else
                        listener.onSubviewRequested();
                }
                return;
            }
            default: {
                ArticleHtmlController sectionEntry = this.bridge;
                Map _params = this.params;
                Objects.requireNonNull(sectionEntry);
                Navigator2 navigator = AppComponent2.current().getNavigator();
                // A missing key yields null, which is passed on to openSearch as it is.
                String trendTextFilter = (String) _params.get("trendTextFilter");
                navigator.openSearch(sectionEntry.getRouter(), trendTextFilter);
                return;
            }
        }
    }

    public SubviewTask(ArticleHtmlController bridge, Map params, int mode) {
        this.mode = mode;
        this.bridge = bridge;
        this.params = params;
    }
}
