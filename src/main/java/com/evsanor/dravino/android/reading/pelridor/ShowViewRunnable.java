/*
 * Holds a controller, a view mode and search arguments, so a deferred run repeats exactly the same
 * showView call; run makes that one call and nothing else.
 */
package com.evsanor.dravino.android.reading.pelridor;

import app.search.ArticleSearchQuery;

/**
 * Retries showing a view once the page has said it is ready.
 */
public class ShowViewRunnable implements Runnable {
    public final ArticleHtmlController controller;
    public final ArticleHtmlController.ViewMode view;
    public final ArticleSearchQuery args;

    public ShowViewRunnable(ArticleHtmlController controller, ArticleHtmlController.ViewMode view, ArticleSearchQuery args) {
        this.controller = controller;
        this.view = view;
        this.args = args;
    }

    @Override
    public void run() {
        controller.showView(view, args);
    }
}
