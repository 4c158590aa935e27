/*
 * Listener for the page-set context view that keeps a reference to its ArticleDetailsDialog and
 * defines no callback methods of its own.
 */
package app.articledetails;

import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsDialog;
import com.evsanor.dravino.android.view.CreatePageSetContextView;

public class PageSetContextListener implements CreatePageSetContextView.PageSetContextListener {
    public final ArticleDetailsDialog host;

    public PageSetContextListener(ArticleDetailsDialog articleDetailsDialog) {
        this.host = articleDetailsDialog;
    }
}
